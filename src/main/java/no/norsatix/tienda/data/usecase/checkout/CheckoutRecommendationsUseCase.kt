package no.norsatix.tienda.data.usecase.checkout

import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.repository.cart.CartService
import no.norsatix.tienda.data.repository.checkout.CheckoutRepository

/**
 * The products recommended before checkout.
 */
class CheckoutRecommendationsUseCase(
    private val checkoutRepository: CheckoutRepository,
    private val cartService: CartService,
    private val resourceHelper: ResourceHelper,
    private val deepLinker: DeepLinker,
)
