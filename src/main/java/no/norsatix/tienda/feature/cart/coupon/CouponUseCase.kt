package no.norsatix.tienda.feature.cart.coupon

import no.norsatix.tienda.data.repository.cart.CartService

/**
 * Backs the coupon screen of the cart.
 */
class CouponUseCase(
    private val cartService: CartService,
)
