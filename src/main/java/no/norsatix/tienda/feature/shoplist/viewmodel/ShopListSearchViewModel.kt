package no.norsatix.tienda.feature.shoplist.viewmodel

import androidx.lifecycle.ViewModel
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.repository.cart.ChangeCartAmountService
import no.norsatix.tienda.data.repository.product.ProductRepository
import no.norsatix.tienda.data.repository.shoplist.ShopListRepository
import no.norsatix.tienda.feature.products.filter.FilterHelper

/**
 * Backs the product search that adds products to the list [listId].
 */
class ShopListSearchViewModel(
    private val shopListRepository: ShopListRepository,
    private val productRepository: ProductRepository,
    private val filterHelper: FilterHelper,
    private val imageLoader: ImageLoader,
    private val resourceHelper: ResourceHelper,
    private val listId: Int,
    private val changeCartAmountService: ChangeCartAmountService,
    private val deepLinker: DeepLinker,
) : ViewModel()
