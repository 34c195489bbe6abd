package no.norsatix.tienda.api.model.cart

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Whether the cart may go to checkout, and the errors that stop it; the error list is null when
 * the answer has none.
 */
@Serializable
data class CartValidationResult(
    @SerialName("is_valid")
    val isValid: Boolean = false,
    @SerialName("cart_validation_error")
    val cartValidationError: List<CartValidationError>? = null,
) {
    @Serializable
    data class CartValidationError(
        val description: String? = null,
        val type: String? = null,
        @SerialName("error_type")
        val errorType: String? = null,
    )
}
