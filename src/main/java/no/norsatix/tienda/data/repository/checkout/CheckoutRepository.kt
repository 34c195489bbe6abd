package no.norsatix.tienda.data.repository.checkout

import no.norsatix.tienda.api.endpoint.CheckoutApi
import no.norsatix.tienda.data.repository.cart.CartService

/**
 * The checkout of the user's cart.
 */
class CheckoutRepository(
    private val checkoutApi: CheckoutApi,
    private val cartService: CartService,
)
