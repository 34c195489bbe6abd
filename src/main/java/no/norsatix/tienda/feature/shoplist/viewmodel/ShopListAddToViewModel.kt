package no.norsatix.tienda.feature.shoplist.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.shoplist.ShopListRepository

/**
 * Backs the screen that adds the product [productId] to one of the user's product lists.
 */
class ShopListAddToViewModel(
    private val productId: Int,
    private val appEventFlow: MutableSharedFlow<AppEvent<*>>,
    private val shopListRepository: ShopListRepository,
    private val resourceHelper: ResourceHelper,
) : ViewModel()
