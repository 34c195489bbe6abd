package no.norsatix.tienda.api.model.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The outcome of a user update.
 */
sealed interface UserResponse {
    /** The update's field errors; a null [error] means the server rejected nothing. */
    data class Failure(val error: UserErrorDto?) : UserResponse
}

/**
 * Error body of a rejected user update: one message per rejected field.
 */
@Serializable
data class UserErrorDto(
    val email: String? = null,
    @SerialName("first_name")
    val firstName: String? = null,
    @SerialName("last_name")
    val lastName: String? = null,
    @SerialName("birth_date")
    val birthDate: String? = null,
    val password: String? = null,
    val mobile: String? = null,
    @SerialName("mobile_extra")
    val mobileExtra: String? = null,
    val address: String? = null,
)
