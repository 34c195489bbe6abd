package no.norsatix.tienda.feature.cart.model

/**
 * One reason the cart is not valid, as the cart validation gave it.
 */
data class CartValidationErrorUi(
    val description: String?,
    val type: String?,
    val errorType: String?,
)
