/*
 * Drives the screen for creating or editing a dinner list: it sends user events to
 * DinnerBuilderUseCase, turns each data object from the use case into a DinnerBuilderUiModel
 * through resourceHelper, and copies its overlay flag into overlayLoading. Dialogs, going back and
 * reload requests go out on viewModelEvents, while navigation to other screens goes out on the
 * shared appEvents flow. When a product is added, a coroutine watches uiState until that product
 * shows up in the list and then sends its position on scrollTo.
 */
package no.norsatix.tienda.feature.recipe.dinner

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import no.norsatix.tienda.analytics.events.context.DinnerListContext
import no.norsatix.tienda.app.navigation.model.DinnerBuilderParam
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.ChangeProduct
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.feature.products.events.ProductAmountInListDecreased
import no.norsatix.tienda.feature.products.events.ProductAmountInListIncreased
import no.norsatix.tienda.feature.products.events.ProductDeleteClicked
import no.norsatix.tienda.feature.products.events.ProductSelectedEvent
import no.norsatix.tienda.feature.products.events.ProductSelectedFromSearchEvent
import no.norsatix.tienda.feature.recipe.dinner.model.DinnerBuilderUiModel
import no.norsatix.tienda.feature.recipe.dinner.model.DinnerMode

class DinnerBuilderViewModel(
    private val param: DinnerBuilderParam,
    private val appEvents: MutableSharedFlow<AppEvent<*>>,
    val resourceHelper: ResourceHelper,
    private val useCase: DinnerBuilderUseCase
) :
    BaseViewModel<DinnerBuilderUiModel>() {

    /**
     * Starts as false and is overwritten with the overlay flag of each data object the use case
     * delivers.
     */
    val overlayLoading = MutableStateFlow<Boolean?>(false)
    /**
     * Buffered, so the send in scrollToItem normally completes without waiting for the view to
     * collect the position.
     */
    val scrollTo = Channel<Int>(Channel.BUFFERED)

    init {
        // The use case gets param through init before registerUseCase is called.
        handleUseCase(useCase, {
            it.init(param)
            it.registerUseCase()
        }) { data ->
            overlayLoading.value = data.overlayLoading
            data.map(resourceHelper)
        }
    }

    private fun deleteList() {
        // Runs on Dispatchers.IO with the loading indicator shown. Only after a successful delete
        // is the discard tracked and a back navigation sent, and that navigation asks for a
        // reload.
        viewModelScope.launch(Dispatchers.IO) {
            showLoading()
            // A dinner the server did not delete stays open, as it was.
            if (!useCase.deleteList()) return@launch hideLoading()
            useCase.trackDiscard()
            viewModelEvents.tryEmit(NavigateBack(reload = true))
        }
    }

    /**
     * Leaves without calling the server and sends a back navigation that does not ask for a
     * reload.
     */
    private fun discardAndGoBack() {
        useCase.trackDiscard()

        viewModelEvents.tryEmit(NavigateBack(reload = false))
    }

    private fun save(event: Save) {
        viewModelScope.launch {
            // SetReload is emitted first, before tracking and before the list is created or
            // modified.
            viewModelEvents.emit(SetReload)
            useCase.trackComplete()

            // A Create dinner is saved with the title and the add-to-cart choice from the Save
            // event. An Edit dinner is saved through modifyList, which takes no event data.
            when (param.dinnerMode) {
                is DinnerMode.Create -> useCase.createList(event.listTitle, event.addToCart)
                is DinnerMode.Edit -> useCase.modifyList()
            }
        }
    }

    // Sends the product's position in the list to scrollTo once, for the first collected state that contains it.
    private suspend fun scrollToItem(productItem: ProductListItem, waitForNextState: Boolean = true) =
        uiState.run { if (waitForNextState) drop(1) else this }.distinctUntilChanged().map {
            // A missing data or item list gives -1, so that state is skipped.
            it.data?.listItems?.indexOfFirst { listItem ->
                listItem is ProductListItem && listItem.id == productItem.id
            } ?: -1
        }.first { index -> index > -1 }.let { index -> scrollTo.send(index) }

    fun dinnerListContext(): DinnerListContext = useCase.createDinnerListContext()

    override fun onEvent(event: UiEvent) {
        when (event) {
            is Save -> save(event)
            is CloseClicked -> {
                // The confirmation dialog appears only when the use case asks for it. Otherwise
                // the dinner is discarded at once.
                if (useCase.shouldShowDiscardConfirmation()) viewModelEvents.tryEmit(ConfirmCloseDialog)
                else discardAndGoBack()
            }
            is DeleteDinnerClicked -> viewModelEvents.tryEmit(ConfirmDeleteDialog)
            is NoDialog -> viewModelEvents.tryEmit(NoDialog)
            is ConfirmClose -> discardAndGoBack()
            is ProductSelectedEvent -> viewModelScope.launch {
                useCase.addItemToSelected(event.productItem)
                // The state current at this point is skipped, so only a later state can give the
                // index. For example, if the product becomes the sixth entry, 5 is sent on
                // scrollTo.
                scrollToItem(event.productItem)
            }
            is ProductSelectedFromSearchEvent -> viewModelScope.launch {
                useCase.addItemToSelectedFromSearch(event.productItem)
                // The current state is checked as well, so if it already holds the product, its
                // index is sent right away.
                scrollToItem(event.productItem, waitForNextState = false)
            }
            is ProductDeleteClicked -> viewModelScope.launch {
                useCase.removeItemFromSelected(event.productItem)
            }
            is ProductAmountInListIncreased -> viewModelScope.launch {
                // The new amount comes from the item's current stuck, so 3 becomes 4.
                useCase.changeStuck(event.item, event.item.stuck + 1)
            }
            is ProductAmountInListDecreased -> viewModelScope.launch {
                // The new amount is the item's current stuck minus one, so 1 becomes 0.
                useCase.changeStuck(event.item, event.item.stuck - 1)
            }
            is ChangeStuck -> viewModelScope.launch {
                useCase.changeStuck(event.productItem, event.stuck)
            }

            is RefreshSuggestions -> viewModelScope.launch { useCase.refreshSuggestionsClicked() }

            is NameUpdated -> useCase.nameUpdated(event.name)
            is DescriptionUpdated -> useCase.descriptionUpdated(event.description)

            is ConfirmDelete -> deleteList()
            is ChangeProduct -> appEvents.tryEmit(AppEvent.Navigate(event.navigation.navigation))
            is ChangeUnavailableProductConfirmed -> viewModelScope.launch {
                // The unavailable product is found by its old id and replaced with the chosen
                // product.
                useCase.replaceItem(event.productIdChangedFrom, event.productChangedTo)
            }
            is Retry -> viewModelScope.launch { useCase.retry() }
            is Navigate -> {
                // Only Navigation.Direction values are forwarded to appEvents. Any other kind of
                // navigation is dropped here.
                if (event.navigation is Navigation.Direction)
                    appEvents.tryEmit(AppEvent.Navigate(event.navigation))
            }
            else -> {}
        }
    }
}
