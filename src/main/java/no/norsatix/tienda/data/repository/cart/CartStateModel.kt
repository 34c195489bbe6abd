package no.norsatix.tienda.data.repository.cart

import no.norsatix.tienda.api.model.cart.CartDto

/**
 * The cart as last loaded. [currentCart] and [currentCartQuantity] are null until the cart is first
 * loaded; [isLoading] is true while it is loading or changing.
 */
open class CartStateModel(
    val currentCart: CartDto? = null,
    val currentCartQuantity: Map<ProductCartId, Int>? = null,
    val isLoading: Boolean = false,
)

/**
 * A change to the cart has been sent and not yet answered; the cart fields still hold the cart from
 * before it.
 */
class CartStateRequestOnGoing(
    currentCart: CartDto? = null,
    currentCartQuantity: Map<ProductCartId, Int>? = null,
) : CartStateModel(currentCart, currentCartQuantity, isLoading = true)
