/*
 * Fetches one commercial list once, then rebuilds its UI model on every emission of the cart
 * state, so quantities stay current without another fetch. The flow handed to BaseViewModel's
 * dataFlow emits Loading first, then one Success per cart emission, and turns any exception into
 * Failed. onEvent handles BuyAll by passing the list DTO currently held in uiState to the
 * repository's addToCart.
 */
package no.norsatix.tienda.feature.commerciallist.viewmodel

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import no.norsatix.tienda.api.model.commerciallist.CommercialListDto
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.amount.ProductAmountType
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.data.mapper.ProductsListUiMapper
import no.norsatix.tienda.data.repository.cart.ChangeCartAmountService
import no.norsatix.tienda.data.repository.cart.ProductCartId
import no.norsatix.tienda.data.repository.commerciallist.CommercialListRepository
import no.norsatix.tienda.feature.commerciallist.model.CommercialListHeader

/** One commercial list, [commercialListId]: its header and its products with the cart's quantities. */
@OptIn(ExperimentalCoroutinesApi::class)
class CommercialListDetailViewModel(
    private val imageLoader: ImageLoader,
    private val commercialListRepository: CommercialListRepository,
    private val changeCartAmountService: ChangeCartAmountService,
    private val commercialListId: Int,
) : BaseViewModel<CommercialListDetailViewModel.CommercialListDetailUi>() {

    /**
     * The raw DTO is kept next to the derived header and rows so BuyAll can hand that same object
     * to addToCart.
     */
    data class CommercialListDetailUi(
        val list: CommercialListDto,
        val header: CommercialListHeader,
        val products: List<ProductListItem>,
    )

    /** The header's button: the whole list into the cart. */
    object BuyAll : UiEvent

    init {
        // flow { emit(...) } calls getCommercialList only when the flow is collected.
        // flatMapLatest then maps that single list onto the cart flow: if the cart emits three
        // times, three Success values are built from the same list. The cast widens Success so
        // that onStart and catch can emit Loading and Failed into the same flow. A throw from the
        // fetch or from the cart flow reaches catch and becomes Failed.
        dataFlow {
            flow { emit(commercialListRepository.getCommercialList(commercialListId)) }
                .flatMapLatest { list ->
                    changeCartAmountService.cartState.map { cart ->
                        UiModel.Success(list.toUi(cart.currentCartQuantity.orEmpty())) as UiModel<CommercialListDetailUi>
                    }
                }
                .onStart { emit(UiModel.Loading()) }
                .catch { emit(UiModel.Failed(exception = it)) }
        }
    }

    override fun onEvent(event: UiEvent) {
        // Only BuyAll is handled. When uiState holds no data yet, the let block is skipped and
        // nothing is added.
        if (event is BuyAll) uiState.value.data?.let { commercialListRepository.addToCart(it.list) }
    }

    /**
     * Builds the screen model from the DTO and the cart quantities. A null quantity map arrives
     * here as an empty one.
     */
    private fun CommercialListDto.toUi(cartQuantity: Map<ProductCartId, Int>) =
        CommercialListDetailUi(
            list = this,
            header = CommercialListHeader(title, description),
            products = with(ProductsListUiMapper) {
                // The list title serves both as the header title and as listName on every product
                // row. Each row is mapped with the List amount type against the same quantity map.
                products.map { it.toProductUiItem(amountType = ProductAmountType.List, cartQuantity = cartQuantity, listName = title) }
            },
        )
}
