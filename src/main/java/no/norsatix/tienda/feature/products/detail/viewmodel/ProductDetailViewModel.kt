package no.norsatix.tienda.feature.products.detail.viewmodel

import androidx.lifecycle.ViewModel
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.repository.cart.CartService
import no.norsatix.tienda.data.repository.cart.ChangeCartAmountService
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository
import no.norsatix.tienda.data.repository.product.ProductRepository

/** The product detail screen. */
class ProductDetailViewModel(
    private val productRepository: ProductRepository,
    private val cartService: CartService,
    private val changeCartAmountService: ChangeCartAmountService,
    private val configurationRepository: ConfigurationRepository,
    private val deepLinker: DeepLinker,
    private val resourceHelper: ResourceHelper,
    private val analyticsHelper: AnalyticsHelper,
    private val imageLoader: ImageLoader,
) : ViewModel()
