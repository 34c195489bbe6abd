package no.norsatix.tienda.api.model.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Signs in with email and password. */
@Serializable
data class LoginBody(
    @SerialName("email") val email: String,
    @SerialName("password") val password: String,
)

/** The session token the API requests carry and the refresh token that renews it. */
@Serializable
data class TokenDto(
    @SerialName("token") val token: String,
    @SerialName("refresh_token") val refreshToken: String,
    @SerialName("expires_in") val expiresIn: Long? = null,
)

@Serializable
data class RefreshTokenBody(
    @SerialName("refresh_token") val refreshToken: String,
)
