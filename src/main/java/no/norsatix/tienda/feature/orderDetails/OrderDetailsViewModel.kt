/*
 * Turns an order-details use case into screen state and one-time UI signals. At init it starts
 * collectors that copy the use case's order-info and meal flows into two StateFlows and turn its
 * secondary errors into snack bars. onEvent takes user events and runs each one in a
 * viewModelScope coroutine. Each event either calls the use case, emits a dialog, sheet or
 * navigation event, or queues a scroll position for after a reload. Dialogs, sheets and snack bars
 * travel on shared flows without replay, while scroll positions go through a channel so each
 * position is delivered only once.
 */
package no.norsatix.tienda.feature.orderDetails

import androidx.lifecycle.viewModelScope
import no.norsatix.tienda.core.ui.model.UiEvent
import com.ramcosta.composedestinations.generated.destinations.WebViewDestination
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import no.norsatix.tienda.R
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.analytics.events.PopupName
import no.norsatix.tienda.analytics.events.PopupVisibleEvent
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.WebViewParam
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSnackBarUiModel
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.cell.compose.ExtraLineInfoClicked
import no.norsatix.tienda.core.ui.model.GenericListUi
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.alert.AlertEvent
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.feature.orderDetails.model.CancelOrderAlert
import no.norsatix.tienda.feature.orderDetails.model.OrderDetails
import no.norsatix.tienda.feature.orderDetails.model.OrderDetailsUIItems

class OrderDetailsViewModel(
    private val orderUseCase: OrderDetailsUseCase,
    private val resourceHelper: ResourceHelper,
    private val appEventFlow: MutableSharedFlow<AppEvent<*>>,
    private val analyticsHelper: AnalyticsHelper,
) : BaseViewModel<OrderDetails>() {

    /**
     * Both fragment states stay Loading until the use case gives its first value for them.
     */
    private val _recipesFragmentUi =
        MutableStateFlow<UiModel<GenericListUi>>(UiModel.Loading())
    private val _orderInfoFragmentUi =
        MutableStateFlow<UiModel<GenericListUi>>(UiModel.Loading())
    /**
     * extraBufferCapacity = 1 lets tryEmit succeed without suspending while one value waits for a
     * collector. With no replay, a value emitted while nobody collects is lost. A second value
     * sent before a slow collector takes the first makes tryEmit return false and is dropped.
     */
    private val _dialogFlow = MutableSharedFlow<OrderDetailsAlertDialog>(extraBufferCapacity = 1)
    val dialogFlow = _dialogFlow.asSharedFlow()
    private val _bottomSheetFlow = MutableSharedFlow<OrderDetailsBottomSheet>(extraBufferCapacity = 1)
    val bottomSheetFlow = _bottomSheetFlow.asSharedFlow()
    private val _snackBarFlow = MutableSharedFlow<TiendaSnackBarUiModel>(extraBufferCapacity = 1)
    val snackBarFlow = _snackBarFlow.asSharedFlow()

    /**
     * A channel keeps each position until it is received, so a position sent before the screen
     * starts collecting is not lost. Only one receiver gets each value.
     */
    private val _scrollToFlow = Channel<Int>(Channel.BUFFERED)

    /**
     * Each handler below launches a collector that lives as long as viewModelScope.
     */
    init {
        handleUseCase(orderUseCase)

        handleSecondaryErrors()
        handleRecipes()
        handleOrderInfo()
    }

    private fun handleOrderInfo() {
        viewModelScope.launch {
            orderUseCase.orderInfoFragmentUi
                .collect {
                    // Each use-case value replaces the whole order-info state; nothing is merged.
                    _orderInfoFragmentUi.value = it.toUiModel()
                }
        }
    }

    private fun handleRecipes() {
        viewModelScope.launch {
            orderUseCase.mealsUi
                .map { response -> response.toUiModel() }
                .collect {
                    // As with order info, the latest mapped value overwrites the recipes state.
                    _recipesFragmentUi.value = it
                }
        }
    }

    private fun handleSecondaryErrors() {
        viewModelScope.launch {
            orderUseCase.secondaryErrors.collect {
                // Each error becomes one snack bar; a null message falls back to the generic error
                // title in showErrorMessage.
                showErrorMessage(it)
            }
        }
    }

    /** The wait for the reload that the last scroll request is to follow. */
    private var scrollJob: Job? = null

    /**
     * Sends one position, for the Success state that follows the reload; a newer request replaces
     * an earlier one still waiting.
     */
    private fun scrollToAfterReload(idToScrollTo: Int, scrollToTop: Boolean) {
        // If uiState still held a Success here, first() below would return it at once instead of
        // waiting for the reloaded data.
        showLoading()
        // Cancelling the pending wait means only the newest request sends a position.
        scrollJob?.cancel()
        scrollJob = viewModelScope.launch {
            uiState.filterIsInstance<UiModel.Success<OrderDetails>>()
                .first()
                .let {
                    // -1 when scrolling to the top or when the product is not in the list
                    var scrollToPosition = -1

                    if (!scrollToTop) {
                        // Example: the items are [header, product 7, product 9]; id 9 gives 2, and
                        // id 5 gives -1 because it is absent.
                        scrollToPosition = it.data.listItems.indexOfFirst { item ->
                            (item is OrderDetailsUIItems.OrderedProductItem) && (item.id == idToScrollTo)
                        }
                    }

                    // This suspends only when the channel buffer is full.
                    _scrollToFlow.send(scrollToPosition)
                }
        }
    }

    private fun showCancelOrderDialog(orderCancelInfo: CancelOrderAlert) {
        // The popup is tracked before the dialog is emitted, whether or not a collector receives
        // it.
        analyticsHelper.track(
            PopupVisibleEvent(
                popupTitle = orderCancelInfo.title,
                popupText = orderCancelInfo.description,
                popupName = PopupName.CANCEL_ORDER.popupName,
                screenName = analyticsHelper.screenName
            )
        )

        // NoDialog, emitted on confirm or dismiss, is what replaces this dialog.
        _dialogFlow.tryEmit(
            OrderDetailsAlertDialog.CancelOrderDialog(
                resourceHelper = resourceHelper,
                orderCancelInfo = orderCancelInfo
            )
        )
    }

    private fun showErrorMessage(message: String?) {
        _snackBarFlow.tryEmit(
            TiendaSnackBarUiModel.Regular(
                message = message ?: resourceHelper.getString(R.string.common_error_dialog_title)
            )
        )
    }

    /**
     * Each event runs in its own coroutine. Events with no matching branch reach the empty else
     * and are ignored.
     */
    override fun onEvent(event: UiEvent) {
        viewModelScope.launch {
            when (event) {
                is OrderDetailsEvents.ScrollTo -> {
                    scrollToAfterReload(event.idToScrollTo, event.scrollToTop)
                }
                is OrderDetailsEvents.AddToCart -> {
                    // Any open sheet is closed before all items are added to the cart.
                    _bottomSheetFlow.tryEmit(OrderDetailsBottomSheet.NoBottomSheet)
                    orderUseCase.addAllToCart()
                }
                is OrderDetailsEvents.CancelOrder -> {
                    // If there is no data or cancelOrderInfo is null, nothing is emitted and an
                    // open sheet stays open.
                    uiState.value.data?.orderSummary?.cancelOrderInfo?.let {
                        _bottomSheetFlow.tryEmit(OrderDetailsBottomSheet.NoBottomSheet)
                        showCancelOrderDialog(it)
                    }
                }
                is OrderDetailsEvents.CancelOrderConfirmed -> {
                    // The dialog is dismissed before the cancel request starts.
                    _dialogFlow.tryEmit(OrderDetailsAlertDialog.NoDialog)
                    orderUseCase.cancelOrder(event.url)
                }
                is OrderDetailsEvents.DismissDialog -> {
                    _dialogFlow.tryEmit(OrderDetailsAlertDialog.NoDialog)
                }
                is OrderDetailsEvents.DismissSheet -> {
                    _bottomSheetFlow.tryEmit(OrderDetailsBottomSheet.NoBottomSheet)
                }
                is ExtraLineInfoClicked -> {
                    _bottomSheetFlow.tryEmit(
                        OrderDetailsBottomSheet.WeightReservationBottomSheet(
                            title = event.title,
                            description = event.description,
                        )
                    )
                }
                is OrderDetailsEvents.ToggleDoorStepDelivery -> {
                    orderUseCase.toggleDoorStepDelivery(event.url, event.enabled)
                }
                is OrderDetailsEvents.Refresh -> {
                    // A refresh reloads the order by pushing its id into the use case's input
                    // flow; the tryEmit result is not checked.
                    orderUseCase.orderIdInputFlow.tryEmit(event.orderId)
                }
                is OrderDetailsEvents.OpenOptionsBottomSheet -> {
                    // This reads state, while CancelOrder reads uiState. isOrderCancelable uses
                    // the same cancelOrderInfo null check that decides whether CancelOrder acts.
                    state.value.data?.let { orderDetails ->
                        _bottomSheetFlow.tryEmit(
                            OrderDetailsBottomSheet.OptionsBottomSheet(
                                itemCount = orderDetails.productCount,
                                isOrderCancelable = orderDetails.orderSummary.cancelOrderInfo != null,
                                orderAgainAction = orderDetails.orderSummary.orderAgainAction,
                                fileReportAction = orderDetails.orderSummary.fileReportAction,
                                deliveryImageUrl = orderDetails.orderSummary.deliveryImageUrl,
                            )
                        )
                    }
                }
                is OrderDetailsEvents.ContactCustomerSupport -> {
                    val customerSupportUrl = orderUseCase.customerSupportUrl
                    // The web view is used only when isDixaEnabled is false and a URL exists.
                    // Examples: with it true, the result is OpenCustomerService even if a URL is
                    // set; with it false and a null or empty URL, the result is also
                    // OpenCustomerService.
                    val action = if (!orderUseCase.isDixaEnabled() && !customerSupportUrl.isNullOrEmpty()) {
                        Navigation.Direction(
                            WebViewDestination(
                                WebViewParam(customerSupportUrl),
                                R.string.analytics_screen_webview
                            )
                        )
                    } else {
                        Navigation.Action.OpenCustomerService
                    }
                    // Navigation goes through the app-wide event flow, and the tryEmit result is
                    // not checked.
                    appEventFlow.tryEmit(AppEvent.Navigate(action))
                }
                is AlertEvent.AlertButtonClicked -> {
                    (event.navigation as? Navigation.Direction)?.let { action ->
                        appEventFlow.tryEmit(AppEvent.Navigate(action))
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * These getters expose read-only views of the private state.
     */
    val orderInfoFragmentUi: StateFlow<UiModel<GenericListUi>> get() = _orderInfoFragmentUi
    val recipesFragmentUi: StateFlow<UiModel<GenericListUi>> get() = _recipesFragmentUi
    /**
     * Every read builds a new receiveAsFlow over the same channel, so several collectors would
     * split the positions between them rather than each getting all of them.
     */
    val scrollToFlow: Flow<Int> get() = _scrollToFlow.receiveAsFlow()
    /**
     * This calls the use case directly on the caller's thread, outside viewModelScope.
     */
    fun downloadReceipt() = orderUseCase.downloadReceipt()
    /**
     * The value is read from the use case on every access and is not cached here.
     */
    val receivedOrderID: String get() = orderUseCase.receivedOrderID
}
