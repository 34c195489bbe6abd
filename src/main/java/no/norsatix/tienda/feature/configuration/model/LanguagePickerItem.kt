package no.norsatix.tienda.feature.configuration.model

/**
 * One language of the picker: its name in its own language, the country text, and the codes that
 * pick it.
 */
data class LanguagePickerItem(
    val title: String,
    val description: String,
    val languageCode: String,
    val countryCode: String,
)
