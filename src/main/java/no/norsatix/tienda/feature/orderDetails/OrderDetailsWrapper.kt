/*
 * Hosts the order details screen by fetching a view model scoped to the hosting activity, turning
 * its state and event flows into Compose UI and sending user actions back to it. Every UI event
 * goes through listEvents, which handles receipt downloads here, with a storage permission check,
 * and passes all other events to the view model's viewEvents. Dialogs and bottom sheets are picked
 * from the current value of their flows, while snack bars and scroll requests are collected in
 * launched effects. Results from the remove-items destination become ScrollTo events, and a
 * Refresh event for orderNumber is sent once when the composable first enters composition.
 */
package no.norsatix.tienda.feature.orderDetails

import android.Manifest
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.material3.SnackbarHostState
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.rememberPermissionState
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.result.ResultRecipient
import kotlinx.coroutines.flow.collectLatest
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.TiendaAlertDialog
import no.norsatix.tienda.core.common.ui.compose.components.showTiendaSnackBar
import no.norsatix.tienda.core.common.ui.extensions.downloadFileCheck
import no.norsatix.tienda.core.common.ui.extensions.findActivity
import no.norsatix.tienda.core.common.ui.util.UiUtil
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.feature.base.listEventHandler
import no.norsatix.tienda.feature.orderDetails.bottomsheet.OrderDetailsOptionsBottomSheet
import no.norsatix.tienda.feature.orderDetails.bottomsheet.OrderDetailsWeightReservationBottomSheet
import no.norsatix.tienda.feature.orderDetails.removeItems.RemoveItemsScrollResult
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

@OptIn(ExperimentalPermissionsApi::class)
@Composable
public fun OrderDetailsWrapper(
    orderNumber: String,
    navigator: DestinationsNavigator,
    resultRecipientRemoveFromOrder: ResultRecipient<*, RemoveItemsScrollResult>,
    screenName: Int = R.string.analytics_screen_order_details,
    imageLoader: ImageLoader = koinInject(),
    resourceHelper: ResourceHelper = koinInject(),
) {
    val activity = LocalContext.current.findActivity()
    // Passing the activity as the owner ties the view model's lifetime to the activity rather than
    // to this destination's back stack entry.
    val viewModel = koinViewModel<OrderDetailsViewModel>(viewModelStoreOwner = activity)
    val orderDetailsState by viewModel.uiState.collectAsState()

    val permissionState = rememberPermissionState(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    // Shared by the permission effect and the direct download path, so both start the download and
    // show the same toast.
    fun downloadReceipt() {
        viewModel.downloadReceipt()
        UiUtil.showToast(activity, resourceHelper.getString(R.string.checkout_add_payment_method_invoice_download_started_message))
    }

    // Starts the receipt download once the storage permission asked for it has been granted.
    var permissionRequested by remember { mutableStateOf(false) }
    // Keyed on the permission status, so this runs again on each status change. The
    // permissionRequested flag stops a status that is already Granted at first composition from
    // starting a download by itself.
    LaunchedEffect(permissionState.status) {
        if (permissionRequested && permissionState.status == PermissionStatus.Granted) {
            downloadReceipt()
        }
    }

    val listEvents = listEventHandler(navigator) {
        if (it is OrderDetailsEvents.DownloadReceipt) {
            // The first lambda downloads right away. The second sets permissionRequested before
            // launching the request, so the effect above downloads once the status becomes
            // Granted.
            activity.downloadFileCheck(
                { downloadReceipt() },
                {
                    permissionRequested = true
                    permissionState.launchPermissionRequest()
                },
            )
        } else {
            // tryEmit is called from a non-suspending lambda, and its result is ignored.
            viewModel.viewEvents.tryEmit(it)
        }
    }

    val onBackClicked: () -> Unit = { navigator.popBackStack() }

    // Keyed on Unit, so this refresh runs once per entry into composition, not on recomposition,
    // even if orderNumber changes.
    LaunchedEffect(Unit) {
        listEvents(OrderDetailsEvents.Refresh(orderNumber))
    }

    // A canceled result does nothing. A value becomes a ScrollTo event carrying the first deleted
    // id and whether the order was cancelled.
    resultRecipientRemoveFromOrder.onNavResult { result ->
        when (result) {
            is NavResult.Canceled -> {}
            is NavResult.Value -> listEvents(
                OrderDetailsEvents.ScrollTo(
                    result.value.firstDeletedId,
                    result.value.orderCancelled,
                ),
            )
        }
    }

    // NoDialog is used until the flow emits, so nothing is drawn before the first value.
    when (val dialog = viewModel.dialogFlow.collectAsState(initial = OrderDetailsAlertDialog.NoDialog).value) {
        OrderDetailsAlertDialog.NoDialog -> {}
        is OrderDetailsAlertDialog.CancelOrderDialog -> {
            TiendaAlertDialog(
                dialog.model,
                resourceHelper,
                listEvents,
            )
        }
    }

    when (val bottomSheet = viewModel.bottomSheetFlow.collectAsState(initial = OrderDetailsBottomSheet.NoBottomSheet).value) {
        OrderDetailsBottomSheet.NoBottomSheet -> {}
        is OrderDetailsBottomSheet.OptionsBottomSheet -> {
            OrderDetailsOptionsBottomSheet(
                listEvents,
                bottomSheet.isOrderCancelable,
                bottomSheet.orderAgainAction,
                bottomSheet.fileReportAction,
                bottomSheet.deliveryImageUrl,
                resourceHelper,
            )
        }
        is OrderDetailsBottomSheet.WeightReservationBottomSheet -> {
            OrderDetailsWeightReservationBottomSheet(
                listEvents,
                bottomSheet.title,
                bottomSheet.description,
            )
        }
    }

    // Remembered so the collector below and the screen share one host across recompositions.
    val snackBarHostState = remember { SnackbarHostState() }
    LaunchedEffect(Unit) {
        // collectLatest cancels a snack bar that is still suspended when a newer one arrives.
        viewModel.snackBarFlow.collectLatest { snackBar ->
            showTiendaSnackBar(snackBarHostState, snackBar)
        }
    }

    val scrollState = rememberLazyListState()
    // Scroll requests are collected only while the state is Success. If the state leaves Success,
    // the effect leaves composition and collection stops. The target index is one past the emitted
    // position, so position 3 scrolls to item 4.
    if (orderDetailsState is UiModel.Success) {
        LaunchedEffect(Unit) {
            viewModel.scrollToFlow.collectLatest { scrollToPosition ->
                scrollState.animateScrollToItem(scrollToPosition + 1)
            }
        }
    }

    // The screen gets the same listEvents and scrollState used above, so its events and scrolling
    // run through this wrapper.
    OrderDetailsScreen(
        orderNumber,
        snackBarHostState,
        orderDetailsState,
        scrollState,
        imageLoader,
        resourceHelper,
        listEvents,
        onBackClicked,
    )
}
