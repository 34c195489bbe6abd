package no.norsatix.tienda.feature.shoplist.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import no.norsatix.tienda.api.model.cart.CartItemToAddDto
import no.norsatix.tienda.api.model.shoplist.ProductBody
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.repository.cart.ChangeCartAmountService
import no.norsatix.tienda.data.repository.shoplist.ListMode
import no.norsatix.tienda.data.repository.shoplist.ShopListRepository
import no.norsatix.tienda.feature.shoplist.getDetailFlow
import no.norsatix.tienda.feature.shoplist.model.ShopListDetail

/**
 * The list [listId] of [mode] with its products, kept in step with the cart.
 */
class ShopListDetailViewModel(
    private val mode: ListMode,
    private val imageLoader: ImageLoader,
    private val shopListRepository: ShopListRepository,
    private val changeCartAmountService: ChangeCartAmountService,
    val listId: Int,
    private val resourceHelper: ResourceHelper,
) : BaseViewModel<ShopListDetail>() {

    /**
     * The list is gone (deleted elsewhere), so the screen closes.
     */
    object Close : UiModel.Other<ShopListDetail>()

    /** The rows of the list: its products, or the empty-list cell. */
    val listItems: Flow<List<GenericListItem>> = listItems { it.products }

    private val detailFlow = dataFlow {
        shopListRepository.getDetailFlow(listId, mode, resourceHelper, changeCartAmountService.cartState)
            .map { it.toUiModel() }
    }

    override fun onEvent(event: UiEvent) {}

    /**
     * Loads the list again; a list that is no longer among the user's lists closes the screen.
     */
    override fun retry() {
        viewModelScope.launch {
            val result = shopListRepository.getListDetail(listId)
            val stillExists = result is DataResult.Success ||
                shopListRepository.getAllList().first()?.results?.any { it.id == listId } != false
            if (stillExists) detailFlow.retry() else state.value = Close
        }
    }

    /**
     * Puts the whole list in the cart; the cart adds what the list holds.
     */
    fun buyAll() {
        val detail = uiState.value.data ?: return
        val tracking = detail.products.filterIsInstance<ProductListItem>().firstOrNull()?.cartTrackingProduct
        changeCartAmountService.increaseQuantity(
            CartItemToAddDto(
                quantity = 1,
                fromListId = listId,
                productListId = listId,
                trackingLocation = tracking?.trackingLocation,
                trackingListName = tracking?.trackingListName,
                productName = detail.title,
            )
        )
    }

    /**
     * Takes [item] out of the list.
     */
    fun removeItem(item: ProductListItem) {
        viewModelScope.launch {
            shopListRepository.modifyProducts(
                listId,
                listOf(ProductBody(productId = item.id, quantity = 0, delete = true, replaceQuantity = false)),
            )
        }
    }

    /**
     * Puts the product [productId] in the list in place of [idToChange], with the same quantity.
     */
    fun replaceProduct(idToChange: Int, productId: Int) {
        viewModelScope.launch {
            val quantity = shopListRepository.getListDetail(listId).dataOrNull
                ?.getProductQuantity(idToChange)
                ?.takeIf { it > 0 } ?: 1
            shopListRepository.modifyProducts(
                listId,
                listOf(
                    ProductBody(productId = idToChange, quantity = 0, delete = true, replaceQuantity = false),
                    ProductBody(productId = productId, quantity = quantity, delete = false, replaceQuantity = true),
                ),
            )
        }
    }
}
