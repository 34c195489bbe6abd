/*
 * Builds the order options sheet as one column: a title, then option rows in a fixed order, then a
 * close button. Most rows forward a UiEvent through the caller's onEvents callback. The see-order
 * row calls onSeeOrder directly instead. Which rows appear depends on the two flags and on whether
 * each OrderDetailsAction is null. All labels are read through a ResourceHelper, which Koin
 * injects unless the caller supplies one.
 */
package no.norsatix.tienda.feature.orderDetails.bottomsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.components.TiendaPrimaryButton
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.feature.orderDetails.OrderDetailsEvents
import no.norsatix.tienda.feature.orderDetails.cell.CellBottomSheetFragmentOption
import no.norsatix.tienda.feature.orderDetails.model.OrderDetailsAction
import org.koin.compose.koinInject
import se.mathem.mathem.R.drawable

/**
 * Bottom sheet listing the options available for an order.
 */
@Composable
fun OpenOptionsModal(
    onEvents: (event: UiEvent) -> Unit,
    showCancelOrder: Boolean,
    addToCartAction: OrderDetailsAction?,
    directionAction: OrderDetailsAction?,
    onSeeOrder: (() -> Unit)?,
    helper: ResourceHelper = koinInject(),
    showSeeOrder: Boolean = false,
) {
    // Only the top corners are rounded. The background comes before padding in the modifier chain,
    // so the sheet colour also fills the padded area.
    Column(
        modifier = Modifier
            .background(
                TiendaTheme.semanticColors.background.sheet,
                RoundedCornerShape(
                    topStart = TiendaDimensions.SheetCornerRadius,
                    topEnd = TiendaDimensions.SheetCornerRadius
                )
            )
            .fillMaxWidth()
            .padding(Spacing.sheetPadding)
    ) {

        // Spacing above the title, matched by the spacer below it.
        Spacer(Modifier.height(Spacing.itemSpacing))

        Text(
            text = helper.getString(R.string.order_details_options_sheet_title),
            modifier = Modifier.fillMaxWidth(),
            style = TiendaTheme.typography.title
        )

        Spacer(Modifier.height(Spacing.itemSpacing))

        // The cancel row appears only when showCancelOrder is true. It uses the same string for
        // both the main and title labels.
        if (showCancelOrder) {
            CellBottomSheetFragmentOption(
                mainLabel = helper.getString(R.string.order_details_options_sheet_cancel_order),
                titleLabel = helper.getString(R.string.order_details_options_sheet_cancel_order),
                onEvents = onEvents,
                event = OrderDetailsEvents.CancelOrder
            )
        }

        // This row appears only when addToCartAction is non-null. Its text comes from the action's
        // title and subtext, but the event it sends is always the fixed AddToCart, not anything
        // the action holds.
        addToCartAction?.let {
            CellBottomSheetFragmentOption(
                mainLabel = it.title,
                titleLabel = it.title,
                content = it.subtext,
                onEvents = onEvents,
                event = OrderDetailsEvents.AddToCart
            )
        }

        // The report row sends the action's own navigation (the complaint flow).
        directionAction?.let {
            // Unlike the add-to-cart row, this passes it.action itself as the event, so whatever
            // that action carries reaches onEvents unchanged.
            CellBottomSheetFragmentOption(
                mainLabel = it.title,
                titleLabel = it.title,
                content = it.subtext,
                onEvents = onEvents,
                event = it.action
            )
        }

        // The customer service row has no condition and is shown in every state.
        CellBottomSheetFragmentOption(
            mainLabel = helper.getString(R.string.order_details_options_sheet_contact_customer_service),
            titleLabel = helper.getString(R.string.order_details_options_sheet_contact_customer_service),
            onEvents = onEvents,
            event = OrderDetailsEvents.ContactCustomerSupport
        )

        // showSeeOrder defaults to false, so callers must opt in. This row takes onSeeOrder as
        // onClick rather than an onEvents and event pair, and that nullable lambda is passed
        // through as it is.
        if (showSeeOrder) {
            CellBottomSheetFragmentOption(
                mainLabel = helper.getString(R.string.order_details_options_sheet_see_where_we_placed_your_order),
                titleLabel = helper.getString(R.string.order_details_options_sheet_see_where_we_placed_your_order),
                onClick = onSeeOrder
            )
        }

        // The receipt row is always shown and is the only row given an icon.
        CellBottomSheetFragmentOption(
            mainLabel = helper.getString(R.string.checkout_download_receipt_cta),
            titleLabel = helper.getString(R.string.checkout_download_receipt_cta),
            icon = drawable.ic_download_rounded_filled,
            onEvents = onEvents,
            event = OrderDetailsEvents.DownloadReceipt
        )

        // The sheet keeps no visibility state of its own, so closing depends on whoever handles
        // DismissSheet.
        TiendaPrimaryButton(
            text = helper.getString(R.string.common_close),
            onClick = { onEvents(OrderDetailsEvents.DismissSheet) },
            modifier = Modifier.padding(top = Spacing.itemSpacing).fillMaxWidth()
        )
    }
}
