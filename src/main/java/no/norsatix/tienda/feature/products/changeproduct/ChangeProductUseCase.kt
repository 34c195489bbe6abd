package no.norsatix.tienda.feature.products.changeproduct

import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.repository.cart.CartService
import no.norsatix.tienda.data.repository.product.ProductRepository

/**
 * Backs the picker of an alternative for a product.
 */
class ChangeProductUseCase(
    private val productRepository: ProductRepository,
    private val cartService: CartService,
    private val resourceHelper: ResourceHelper,
    private val analyticsHelper: AnalyticsHelper,
)
