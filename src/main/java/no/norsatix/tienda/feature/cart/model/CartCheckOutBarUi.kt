package no.norsatix.tienda.feature.cart.model

/**
 * The bar under the cart with the formatted total and, when the cart has one, the fee progress.
 */
data class CartCheckOutBarUi(
    val totalPrice: String,
    val feeProgressBarUi: FeeProgressBarUi?,
)
