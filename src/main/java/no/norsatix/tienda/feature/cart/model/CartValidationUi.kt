package no.norsatix.tienda.feature.cart.model

/**
 * Whether the cart may go to checkout, and the errors that stop it; null when the answer gave no
 * error list.
 */
data class CartValidationUi(
    val isValid: Boolean,
    val cartValidationError: List<CartValidationErrorUi>?,
)
