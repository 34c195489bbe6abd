package no.norsatix.tienda.core.ui.model.buybutton

import no.norsatix.tienda.api.model.cart.CartItemToAddDto

/**
 * The buy button of a product: how many are in the cart now, and what is sent to the cart when
 * the amount changes.
 */
data class BuyButtonUi(
    val quantity: Int,
    val cartItemToAdd: CartItemToAddDto,
)
