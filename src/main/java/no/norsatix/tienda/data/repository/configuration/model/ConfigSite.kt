package no.norsatix.tienda.data.repository.configuration.model

import kotlinx.serialization.Serializable

/**
 * A country the app serves, with the languages offered there.
 */
@Serializable
data class ConfigSite(
    val countryCode: String,
    val languages: List<ConfigLanguage> = emptyList(),
)

/**
 * [code] is an ISO 639 language code; [description] names the country the language is offered in.
 */
@Serializable
data class ConfigLanguage(
    val code: String,
    val description: String,
)
