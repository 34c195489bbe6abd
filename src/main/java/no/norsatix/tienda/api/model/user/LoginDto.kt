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

/** Asks for a password reset link mailed to [email]. */
@Serializable
data class PasswordResetRequestBody(
    @SerialName("email") val email: String,
)

/** Sets [password] with the reset link's [uid] and [token]. */
@Serializable
data class PasswordResetConfirmBody(
    @SerialName("uid") val uid: String,
    @SerialName("token") val token: String,
    @SerialName("password") val password: String,
)

/** A new customer's sign-up: the form's steps and the code a sign-up link carried. */
@Serializable
data class SignUpBody(
    @SerialName("first_name") val firstName: String,
    @SerialName("last_name") val lastName: String,
    @SerialName("email") val email: String,
    @SerialName("birth_date") val birthDate: String?,
    @SerialName("address_id") val addressId: String?,
    @SerialName("password") val password: String,
    @SerialName("signup_code") val signupCode: String?,
)
