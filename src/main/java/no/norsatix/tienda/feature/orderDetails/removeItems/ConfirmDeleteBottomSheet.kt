/*
 * Shows a modal bottom sheet that asks the user to confirm removing items from an order or, when
 * every item is being removed, to cancel the whole order. ConfirmDeleteBottomSheet hosts the sheet
 * and passes its inputs unchanged to ConfirmDeleteContent, which picks texts and buttons from
 * isRemovingAllItems. No state is kept here: every user action goes out through onEvent as a
 * RemoveItemEvent, and the caller decides whether the sheet stays shown and what isLoading is.
 */
package no.norsatix.tienda.feature.orderDetails.removeItems

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.TiendaDangerSecondaryButton
import no.norsatix.tienda.core.common.ui.compose.components.TiendaPrimaryButton
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSecondaryButton
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConfirmDeleteBottomSheet(
    isLoading: Boolean,
    isRemovingAllItems: Boolean,
    resourceHelper: ResourceHelper,
    onEvent: (UiEvent) -> Unit
) {
    val removeItemsBottomSheetBackground: Color = TiendaTheme.semanticColors.surface.elevated
    // A swipe down, a tap outside the sheet or back all reach onDismissRequest. It sends the same
    // DismissBottomSheet event as the secondary button, so the caller handles every way of closing
    // in one place.
    ModalBottomSheet(containerColor = removeItemsBottomSheetBackground,
        onDismissRequest = { onEvent(RemoveItemEvent.DismissBottomSheet) },
        dragHandle = { BottomSheetDefaults.DragHandle() })
    {
        ConfirmDeleteContent(
            isLoading = isLoading,
            isRemovingAllItems = isRemovingAllItems,
            resourceHelper = resourceHelper,
            onEvent = onEvent
        )
    }
}

/**
 * Has two modes keyed on isRemovingAllItems. True shows the cancel-order heading, summary, danger
 * button and Close label. False shows the confirm-removal heading, summary, primary button and
 * Cancel label.
 */
@Composable
private fun ConfirmDeleteContent(
    isLoading: Boolean,
    isRemovingAllItems: Boolean,
    resourceHelper: ResourceHelper,
    onEvent: (UiEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .padding(
                horizontal = Spacing.spaceL,
                vertical = Spacing.spaceXxl
            ),
        verticalArrangement = Arrangement.spacedBy(Spacing.spaceL),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = if (isRemovingAllItems) resourceHelper.getString(R.string.open_order_all_items_removed_cancel_order_heading) else resourceHelper.getString(R.string.open_order_remove_from_order_modal_confirm_removal_heading), modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center, style = TiendaTheme.typography.heading)
        Text(text = if (isRemovingAllItems) resourceHelper.getString(R.string.open_order_all_items_removed_cancel_order_summary) else resourceHelper.getString(R.string.open_order_remove_from_order_modal_confirm_removal_summary), modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center, style = TiendaTheme.typography.body)
        // Both confirm buttons send ConfirmDelete and differ only in style and label, so the
        // caller must tell from its own state whether this confirms a removal or cancels the
        // order.
        if (isRemovingAllItems) {
            TiendaDangerSecondaryButton(isLoading = isLoading,
                text = resourceHelper.getString(R.string.open_order_change_order_helper_cancel_order_cta),
                onClick = { onEvent(RemoveItemEvent.ConfirmDelete) })
        } else {
            TiendaPrimaryButton(
                text = resourceHelper.getString(R.string.open_order_remove_from_order_modal_confirm_removal_cta),
                onClick = { onEvent(RemoveItemEvent.ConfirmDelete) },
                isLoading = isLoading
            )
        }
        // isLoading goes only to the confirm button, not to this one.
        TiendaSecondaryButton(
            text = if (isRemovingAllItems) resourceHelper.getString(R.string.common_cta_close) else resourceHelper.getString(
                R.string.common_cta_cancel
            ), onClick = { onEvent(RemoveItemEvent.DismissBottomSheet) }
        )
    }
}
