package no.norsatix.tienda.feature.cart.unavailableProducts

import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.repository.cart.CartService

/**
 * Backs the list of cart products that can't be delivered.
 */
class UnavailableProductsUseCase(
    private val cartService: CartService,
    private val resourceHelper: ResourceHelper,
)
