package no.norsatix.tienda.api.model.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The token that signs the app's requests to the Iterable SDK for the logged-in user.
 */
@Serializable
data class IterableTokenDto(
    @SerialName("token") val token: String,
)
