package no.norsatix.tienda.api.model.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The Firebase installation id and messaging token the server sends pushes to.
 */
@Serializable
data class TokenRequestDto(
    @SerialName("firebase_id") val firebaseId: String?,
    @SerialName("token") val token: String?,
)
