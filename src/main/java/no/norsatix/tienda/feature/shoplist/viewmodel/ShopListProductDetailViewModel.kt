package no.norsatix.tienda.feature.shoplist.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.app.navigation.model.ShopListParam
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.shoplist.ShopListRepository

/**
 * Backs the sheet with one product of the product list [params].
 */
class ShopListProductDetailViewModel(
    private val shopListRepository: ShopListRepository,
    private val appEventFlow: MutableSharedFlow<AppEvent<*>>,
    private val imageLoader: ImageLoader,
    private val params: ShopListParam,
) : ViewModel()
