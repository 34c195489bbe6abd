package no.norsatix.tienda.feature.shoplist.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import no.norsatix.tienda.api.model.product.CartTrackingProduct
import no.norsatix.tienda.api.model.shoplist.ProductBody
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.product.ShopList
import no.norsatix.tienda.data.mapper.map
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.shoplist.ListMode
import no.norsatix.tienda.data.repository.shoplist.ShopListRepository
import no.norsatix.tienda.feature.shoplist.events.ShopListAdd

/**
 * Backs the screen that adds the product [productId] to one of the user's product lists.
 */
class ShopListAddToViewModel(
    private val productId: Int,
    private val appEventFlow: MutableSharedFlow<AppEvent<*>>,
    private val shopListRepository: ShopListRepository,
    private val resourceHelper: ResourceHelper,
) : ViewModel() {

    /** The user's product lists as rows to pick, each marked when it holds the product; failed when they can't be had. */
    val lists: StateFlow<UiModel<List<ShopList>>> = shopListRepository.getAllList().map { all ->
        // The pages after the first load one after another, as the overview's load-more row asks for them.
        if (all?.next != null) shopListRepository.waitForNextPage(MutableStateFlow(true))
        all?.results?.let { results ->
            UiModel.Success(
                results.map { dto ->
                    val isAdded = dto.productIds?.contains(productId) ?: (dto.getProductQuantity(productId) > 0)
                    dto.map(resourceHelper, isSwipeMenuAllowed = false, listMode = ListMode.PRODUCT, cartQuantity = emptyMap(),
                        cartTrackingProduct = CartTrackingProduct(fromListId = dto.id))
                        .copy(type = ShopList.Type.Selectable(dto.id, isAdded))
                },
            )
        } ?: UiModel.Failed()
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(STOP_TIMEOUT), UiModel.Loading())

    /** A tap on a list ([ShopListAdd]) puts the product in it, or takes it out when it is there. */
    fun onEvent(event: UiEvent) {
        if (event !is ShopListAdd) return
        viewModelScope.launch {
            shopListRepository.modifyProducts(
                event.id,
                listOf(ProductBody(productId = productId, quantity = 1, delete = event.isAdded, replaceQuantity = false)),
            )
        }
    }

    fun retry() = shopListRepository.refresh()

    private companion object {
        const val STOP_TIMEOUT = 5_000L
    }
}
