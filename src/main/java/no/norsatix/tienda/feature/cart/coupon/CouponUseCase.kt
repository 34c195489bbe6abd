package no.norsatix.tienda.feature.cart.coupon

import no.norsatix.tienda.data.repository.cart.CartService

/**
 * Backs the coupon screen of the cart.
 */
class CouponUseCase(
    private val cartService: CartService,
) {
    /**
     * Claims [code] for the cart: null when it was claimed, else why not (empty when the server
     * gave no reason). A blank code is not sent.
     */
    suspend fun claim(code: String): String? =
        if (code.isBlank()) "" else cartService.claimCoupon(code.trim())
}
