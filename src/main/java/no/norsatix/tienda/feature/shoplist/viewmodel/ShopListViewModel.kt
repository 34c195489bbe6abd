/*
 * Builds the shop-list screen state for one ListMode by combining the repository's list pages with
 * the cart's product quantities and turning each pair into a flat list of GenericListItem rows
 * inside a UiModel. The combined flow is handed to dataFlow from BaseViewModel, and every emission
 * from either source rebuilds the whole list through mapData. User actions such as cart changes,
 * deletion, refresh and dinner feedback go to the repository or use case. Deletion and feedback
 * run on Dispatchers.Default and answer through appEventFlow, the snackbar flow, viewModelEvents
 * or a direct update of state.
 */
package no.norsatix.tienda.feature.shoplist.viewmodel

import androidx.lifecycle.viewModelScope
import no.norsatix.tienda.core.ui.model.UiEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import no.norsatix.tienda.R
import no.norsatix.tienda.api.model.dinner.DinnerFeedbackRequestDto
import no.norsatix.tienda.api.model.product.CartTrackingProduct
import no.norsatix.tienda.api.model.shoplist.AllShopListDto
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSnackBarUiModel
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.common.viewmodel.getAccessibilityAnnouncementString
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.RefreshFrontPageValue
import no.norsatix.tienda.core.ui.model.ListLoadMore
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.product.ShopList
import no.norsatix.tienda.data.mapper.map
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.base.feature.model.FeatureIdentifier
import no.norsatix.tienda.data.repository.cart.CartService
import no.norsatix.tienda.data.repository.cart.ProductCartId
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository
import no.norsatix.tienda.data.repository.shoplist.ListMode
import no.norsatix.tienda.data.repository.shoplist.ShopListRepository
import no.norsatix.tienda.data.usecase.list.BuyableListUseCase
import no.norsatix.tienda.feature.products.sectionlisting.ui.EmptyActionScreenModel
import no.norsatix.tienda.feature.recipe.dinner.DinnerBuilderRepository
import no.norsatix.tienda.feature.recipe.model.SavedDinnerEmptyUiItem
import no.norsatix.tienda.feature.shoplist.model.DinnerFeedbackUi
import no.norsatix.tienda.feature.shoplist.model.ShopListBottomButtonsUi

class ShopListViewModel(
    private val listMode: ListMode,
    private val shopListRepository: ShopListRepository,
    private val dinnerBuilderRepository: DinnerBuilderRepository,
    private val resourceHelper: ResourceHelper,
    private val buyableListUseCase: BuyableListUseCase,
    private val configurationRepository: ConfigurationRepository,
    cartService: CartService,
    private val imageLoader: ImageLoader,
    val appEventFlow: MutableSharedFlow<AppEvent<*>>
) : BaseViewModel<ShopListViewModel.ShopListData>() {

    /**
     * Nothing is replayed to a collector that subscribes later. The one extra buffer slot lets a
     * single snackbar wait while a collector is still handling the previous one, so the emit calls
     * in postDinnerFeedback need not suspend in that case.
     */
    private val _snackbarFlow: MutableSharedFlow<TiendaSnackBarUiModel> = MutableSharedFlow(
        replay = 0,
        extraBufferCapacity = 1
    )
    val snackbarFlow: SharedFlow<TiendaSnackBarUiModel> = _snackbarFlow.asSharedFlow()

    /**
     * combine produces nothing until both sources have emitted once. Cart states whose
     * currentCartQuantity is null are dropped by mapNotNull, so they neither trigger a rebuild nor
     * count as that first emission.
     */
    private val dataFlow = dataFlow(
        combine(
            shopListRepository.getAllList(),
            cartService.cartState.mapNotNull { it.currentCartQuantity },
        ) { data, cartQuantity ->
            mapData(data, cartQuantity)
        },
    )

    init {
        // Only dinner mode asks the repository for fresh data on creation; product mode just
        // collects what getAllList emits.
        if (listMode == ListMode.DINNER) {
            refresh()
        }
    }

    /**
     * Items come out in a fixed order: the mapped lists, then an optional load-more item, then
     * either the bottom buttons (plus a feedback row in dinner mode) or a single empty-state item.
     * For example, PRODUCT mode with two results and a non-null next gives [list, list,
     * ListLoadMore, ShopListBottomButtonsUi].
     */
    private suspend fun mapData(
        data: AllShopListDto?,
        cartQuantity: Map<ProductCartId, Int>
    ): UiModel<ShopListData> {
        return if (data != null) {
            buildList<GenericListItem> {
                // This label becomes the trackingLocation of every list's CartTrackingProduct,
                // next to the list name and id taken from that list's own tracking properties.
                val listTypeName = when (listMode) {
                    ListMode.DINNER -> "Dinner List"
                    ListMode.PRODUCT -> "Product List"
                }
                addAll(
                    data.results?.map {
                        it.map(
                            resourceHelper = resourceHelper,
                            listMode = listMode,
                            cartQuantity = cartQuantity,
                            cartTrackingProduct = CartTrackingProduct(
                                trackingLocation = listTypeName,
                                trackingListName = it.trackingPropertiesDto?.listName,
                                fromListId = it.trackingPropertiesDto?.listId
                            )
                        )
                    }
                        ?: listOf()
                )
                // Whether the page holds lists, read before the load-more item is added.
                val hasLists = isNotEmpty()

                val hasNextPage = data.next != null
                if (hasNextPage) {
                    val loadMore = ListLoadMore()
                    // The new item's loadMore value is passed to the repository before the item
                    // joins the list.
                    shopListRepository.waitForNextPage(loadMore.loadMore)
                    add(loadMore)
                }

                // In dinner mode the repository alone decides, even when there are no lists. In
                // product mode both conditions must hold: lists present and the DinnerBuilder
                // experiment enabled, so an empty product page always yields false.
                val importButtonVisible = when (listMode) {
                    ListMode.DINNER -> dinnerBuilderRepository.showImportButton()
                    ListMode.PRODUCT -> {
                        hasLists && configurationRepository.isFeatureEnabled(FeatureIdentifier.Experiment.DinnerBuilder)
                    }
                }

                if (hasLists) {
                    add(
                        ShopListBottomButtonsUi(
                            listMode = listMode,
                            showImportButton = importButtonVisible
                        )
                    )

                    if (listMode == ListMode.DINNER) {
                        add(
                            DinnerFeedbackUi(
                                showFeedbackSent = false
                            )
                        )
                    }
                } else {
                    when (listMode) {
                        ListMode.DINNER -> {
                            // The import-button decision made above is passed on, so the dinner
                            // empty state can reflect it.
                            val emptyState = dinnerBuilderRepository.getDinnerEmptyState(importButtonVisible)
                            add(
                                SavedDinnerEmptyUiItem(
                                    suggestions = emptyState.suggestions,
                                    showImporterButton = emptyState.showImporterButton
                                )
                            )
                        }
                        ListMode.PRODUCT -> {
                            add(
                                EmptyActionScreenModel(
                                    description = resourceHelper.getString(R.string.shopping_list_empty_state),
                                    buttonText = resourceHelper.getString(R.string.shopping_new_list),
                                )
                            )
                        }
                    }
                }
            }.let {
                // The announcement is computed from the finished item list, including load-more,
                // buttons and empty-state items.
                UiModel.Success(
                    ShopListData(it),
                    accessibilityAnnouncement = it.getAccessibilityAnnouncementString()
                )
            }
        } else {
            // Null data is a failed load, the first one too: the screen offers a retry.
            UiModel.Failed()
        }
    }

    /**
     * Nothing is returned; new data reaches the screen only through the getAllList flow that
     * dataFlow collects.
     */
    fun refresh() {
        shopListRepository.refresh()
    }

    /**
     * Every UiEvent is ignored; the screen calls the public methods below directly.
     */
    override fun onEvent(event: UiEvent) {}

    fun addListToCart(list: ShopList) {
        buyableListUseCase.addToCart(list)
    }

    fun removeListFromCart(list: ShopList) {
        buyableListUseCase.removeFromCart(list)
    }

    fun deleteList(id: Int) {
        viewModelScope.launch(Dispatchers.Default) {
            // Loading is shown during the delete call; the refresh event is emitted only when the
            // repository reports success.
            showLoading()
            val result = shopListRepository.deleteList(id)
            hideLoading()
            if (result) {
                // tryEmit does not suspend. Its Boolean result is ignored, so an event that cannot
                // be buffered is dropped. The local state is not edited here.
                appEventFlow.tryEmit(AppEvent.NeedRefresh(RefreshFrontPageValue.FROM_WEBVIEW))
            }
        }
    }

    fun showFeedbackBottomSheet() {
        viewModelEvents.tryEmit(ShopListUiEvent.ShowDinnerFeedbackBottomSheet)
    }

    fun feedbackBottomSheetDismissed() {
        // NoSheet sets the sheet event back to no sheet; postDinnerFeedback also calls this before
        // sending.
        viewModelEvents.tryEmit(ShopListUiEvent.NoSheet)
    }

    fun postDinnerFeedback(feedback: String) {
        // The sheet closes before the network call, so it is gone whatever the outcome.
        feedbackBottomSheetDismissed()
        viewModelScope.launch(Dispatchers.Default) {
            val success = dinnerBuilderRepository.postDinnerFeedback(DinnerFeedbackRequestDto(feedback))
            if (success) {
                _snackbarFlow.emit(
                    TiendaSnackBarUiModel.Success(
                        message = resourceHelper.getString(R.string.common_feedback_feedback_received_confirmation),
                        icon = se.mathem.mathem.R.drawable.ic_thumb_up_rounded_filled
                    )
                )
                // update applies the change atomically and removes every DinnerFeedbackUi row
                // while keeping the old announcement. Any later rebuild by mapData adds the row
                // again, because mapData always adds it for non-empty dinner pages.
                state.update {
                    if (it is UiModel.Success) {
                        UiModel.Success(
                            data = it.data.copy(
                                list = it.data.list.filter { feedbackUi ->
                                    feedbackUi !is DinnerFeedbackUi
                                }
                            ),
                            accessibilityAnnouncement = it.accessibilityAnnouncement
                        )
                    } else {
                        // A state that is not Success, such as Failed, is left as it is.
                        it
                    }
                }
            } else {
                // On failure only a generic message is shown, and the feedback row stays.
                _snackbarFlow.emit(
                    TiendaSnackBarUiModel.Regular(
                        resourceHelper.getString(R.string.data_status_generic_fail)
                    )
                )
            }
        }
    }

    /**
     * The copy made in postDinnerFeedback is a new instance, so the identity-based equals treats
     * it as a changed state.
     */
    data class ShopListData(
        val list: List<GenericListItem>
    ) {
        // Identity equality, so every newly built list counts as a new state
        override fun equals(other: Any?): Boolean = this === other
    }
}
