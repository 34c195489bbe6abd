/*
 * Shows an order's options in a modal bottom sheet and can open a dialog with the delivery photo.
 * Choices from OpenOptionsModal go to onEvent, but a DismissSheet choice first waits for the
 * sheet's hide animation to finish. "See order" hides the sheet and sets openDialog without
 * sending any event. The dialog then stays visible by itself, and DismissSheet is sent only when
 * the dialog is closed, either by the Close button or by dismissing the dialog.
 */
package no.norsatix.tienda.feature.orderDetails.bottomsheet

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import coil.compose.AsyncImage
import no.norsatix.tienda.core.ui.model.UiEvent
import kotlinx.coroutines.launch
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.feature.orderDetails.OrderDetailsEvents
import no.norsatix.tienda.feature.orderDetails.model.OrderDetailsAction

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OrderDetailsOptionsBottomSheet(
    onEvent: (UiEvent) -> Unit,
    isOrderCancelable: Boolean,
    orderAgainAction: OrderDetailsAction?,
    fileReportAction: OrderDetailsAction?,
    deliveryImageUrl: String?,
    resourceHelper: ResourceHelper
) {
    val scope = rememberCoroutineScope()
    // Held with remember, so the flag survives recomposition but not a configuration change or the
    // composable leaving composition.
    val openDialog = remember { mutableStateOf(false) }
    // With skipPartiallyExpanded set to true, the sheet has no half-open stop and moves only
    // between fully expanded and hidden.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    ModalBottomSheet(
        onDismissRequest = { onEvent(OrderDetailsEvents.DismissSheet) },
        sheetState = sheetState,
        dragHandle = { },
        content = {
            OpenOptionsModal(
                onEvents = { event ->
                    // The sheet is hidden first, then the dismiss event is passed on
                    if (event == OrderDetailsEvents.DismissSheet) {
                        // hide() suspends until the animation ends, so onEvent runs only once the
                        // sheet is off screen.
                        scope.launch {
                            sheetState.hide()
                            onEvent(event)
                        }
                    } else {
                        // Any other event, such as one of the order actions, is forwarded at once,
                        // and the sheet stays as it is.
                        onEvent(event)
                    }
                },
                showCancelOrder = isOrderCancelable,
                addToCartAction = orderAgainAction,
                directionAction = fileReportAction,
                onSeeOrder = {
                    openDialog.value = true
                    scope.launch {
                        // No event is sent here, so the parent's state is untouched while the
                        // photo dialog is open over the hidden sheet.
                        sheetState.hide()
                    }
                },
                showSeeOrder = deliveryImageUrl != null
            )
        }
    )

    // The dialog sits outside the sheet's content, so it stays on screen after the sheet is
    // hidden.
    if (openDialog.value) {
        AlertDialog(
            onDismissRequest = {
                openDialog.value = false
                onEvent(OrderDetailsEvents.DismissSheet)
            },
            confirmButton = { },
            dismissButton = {
                TextButton(
                    onClick = {
                        openDialog.value = false
                        onEvent(OrderDetailsEvents.DismissSheet)
                    }
                ) {
                    Text(
                        text = resourceHelper.getString(R.string.common_close),
                        color = TiendaTheme.semanticColors.background.background1
                    )
                }
            },
            text = {
                AsyncImage(
                    model = deliveryImageUrl,
                    contentDescription = resourceHelper.getString(R.string.order_details_doorstep_delivery),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(TiendaDimensions.heightBig),
                )
            },
            modifier = Modifier
                .height(TiendaDimensions.heightBig),
            containerColor = TiendaTheme.semanticColors.surface.background1
        )
    }
}
