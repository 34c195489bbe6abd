package no.norsatix.tienda.data.repository.configuration.model

import kotlinx.serialization.Serializable

/**
 * The shop (country) and language the user shops in.
 */
@Serializable
data class SelectedShop(
    val countryCode: String,
    val languageCode: String,
)
