/*
 * Draws one order's detail screen: a scaffold with a back toolbar titled by the order number and a
 * snackbar host, and below it OrderDetailsView choosing between spinner, error and the loaded
 * order. The loaded order is a LazyColumn over data.listItems, and OrderDetailsItem picks a
 * composable for each item by its runtime type. The scroll position is hoisted in scrollState, so
 * the caller can scroll it and it survives recomposition. Every tap, switch and button becomes a
 * UiEvent sent through onEvent, apart from the back arrow, which calls onBackClicked.
 */
package no.norsatix.tienda.feature.orderDetails

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSecondaryButton
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCallOut
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPill
import no.norsatix.tienda.core.common.ui.compose.components.tiendaItems
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.block.compose.UiImage
import no.norsatix.tienda.core.ui.cell.compose.CellSpacer
import no.norsatix.tienda.core.ui.cell.compose.ExtraLineInfoClicked
import no.norsatix.tienda.core.ui.cell.compose.SpacerItem
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.blocks.BlockImageUi
import no.norsatix.tienda.core.ui.model.product.StickyHeader
import no.norsatix.tienda.feature.orderDetails.cell.CellOrderedProductImage
import no.norsatix.tienda.feature.orderDetails.model.OrderDetails
import no.norsatix.tienda.feature.orderDetails.model.OrderDetailsAction
import no.norsatix.tienda.feature.orderDetails.model.OrderDetailsSectionLink
import no.norsatix.tienda.feature.orderDetails.model.OrderDetailsUIItems

/**
 * One order: a toolbar that goes back through [onBackClicked], and below it the loading, error or
 * loaded state of [state]. The loaded order is one list, in the order of [OrderDetails.listItems],
 * so an index the view model scrolls [scrollState] to is a row of this list. Every tap is sent to
 * [onEvent].
 */
@Composable
fun OrderDetailsScreen(
    orderNumber: String,
    snackBarHostState: SnackbarHostState,
    state: UiModel<OrderDetails>,
    scrollState: LazyListState,
    imageLoader: ImageLoader,
    resourceHelper: ResourceHelper,
    onEvent: (UiEvent) -> Unit,
    onBackClicked: () -> Unit,
) {
    // The scaffold's inner padding is applied to the column below, so the list starts under the
    // toolbar instead of behind it.
    Scaffold(
        topBar = {
            TiendaToolBarWithBackButton(
                onBackPressed = onBackClicked,
                title = orderNumber,
            )
        },
        snackbarHost = { SnackbarHost(snackBarHostState) },
        containerColor = TiendaTheme.semanticColors.background.secondary,
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize()) {
            // The trailing lambda runs with the UiModel.Success as receiver, so data inside it is
            // the loaded OrderDetails. The raw order number is passed so that a retry from the
            // error state refreshes this same order.
            OrderDetailsView(
                orderNumberRaw = orderNumber,
                uiState = state,
                sendEvent = onEvent,
                resourceHelper = resourceHelper,
            ) {
                // The bottom content padding of spaceXxl lets the last row scroll clear of the
                // screen's lower edge.
                LazyColumn(
                    state = scrollState,
                    contentPadding = PaddingValues(bottom = Spacing.spaceXxl),
                ) {
                    // The index handed in by tiendaItems is ignored, so each row depends only on
                    // its own item.
                    tiendaItems(data.listItems) { _, item ->
                        OrderDetailsItem(item, imageLoader, resourceHelper, onEvent)
                    }
                }
            }
        }
    }
}

/**
 * Maps one list item to its row by a chain of is-checks; the first matching branch wins. Any item
 * type without a branch draws nothing, so a new type stays invisible until a branch is added here.
 */
@Composable
private fun OrderDetailsItem(
    item: GenericListItem,
    imageLoader: ImageLoader,
    resourceHelper: ResourceHelper,
    onEvent: (UiEvent) -> Unit,
) {
    // A standalone alert gets its own horizontal and vertical padding. The alert inside the
    // summary is drawn without it, because the summary column already pads its content.
    when (item) {
        is OrderDetailsUIItems.OrderSummary -> OrderSummary(item, imageLoader, resourceHelper, onEvent)
        is OrderDetailsUIItems.OrderDetailsAlert -> KCallOut(
            item.alertItem,
            resourceHelper,
            onEvent,
            Modifier.padding(horizontal = Spacing.spaceM, vertical = Spacing.spaceS),
        )
        is OrderDetailsAction -> ActionRow(item.title, item.subtext, BlockImageUi.NoImage, imageLoader) {
            // Action rows never show a start icon (NoImage); a tap sends the item's own action
            // event unchanged.
            onEvent(item.action)
        }
        is OrderDetailsSectionLink -> ActionRow(item.title, null, item.startDrawable, imageLoader) {
            // Section links are the reverse of actions: they show a start drawable but never a
            // subtext.
            onEvent(item.action)
        }
        is SpacerItem -> CellSpacer(item.height)
        is StickyHeader.CartGroup -> Text(
            text = item.title,
            style = TiendaTheme.typography.title,
            color = TiendaTheme.semanticColors.text.primary,
            modifier = Modifier
                .fillMaxWidth()
                .background(TiendaTheme.semanticColors.background.primary)
                .padding(horizontal = Spacing.spaceM, vertical = Spacing.spaceS),
        )
        is OrderDetailsUIItems.OrderedProductItem -> OrderedProduct(item)
        is OrderDetailsUIItems.OrderedExtraLineItem -> ExtraLines(item, onEvent)
        else -> Unit
    }
}

/**
 * The head of the order. The door-step switch, the receipt button and the delivery photo appear
 * only when the order has them.
 */
@Composable
private fun OrderSummary(
    summary: OrderDetailsUIItems.OrderSummary,
    imageLoader: ImageLoader,
    resourceHelper: ResourceHelper,
    onEvent: (UiEvent) -> Unit,
) {
    // spacedBy puts spaceXs only between the children actually drawn, so a missing optional part
    // leaves no empty gap.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(TiendaTheme.semanticColors.background.primary)
            .padding(Spacing.spaceM),
        verticalArrangement = Arrangement.spacedBy(Spacing.spaceXs),
    ) {
        // Fixed top-to-bottom order: status, delivery time and address always, then the cutoff
        // message only when it is non-null.
        Text(summary.orderStatus, style = TiendaTheme.typography.heading, color = TiendaTheme.semanticColors.text.primary)
        Text(summary.deliveryTime, style = TiendaTheme.typography.body, color = TiendaTheme.semanticColors.text.primary)
        Text(summary.address, style = TiendaTheme.typography.body, color = TiendaTheme.semanticColors.text.secondary)
        summary.cutoffTimeMessage?.let {
            Text(it, style = TiendaTheme.typography.bodySmall, color = TiendaTheme.semanticColors.text.secondary)
        }
        // The payment summary is always shown, followed by the optional alert, door-step switch
        // and photo.
        Text(summary.paymentTextSummary, style = TiendaTheme.typography.bodySmall, color = TiendaTheme.semanticColors.text.secondary)
        // The summary's alert is a wrapper; its inner alertItem is what KCallOut draws.
        summary.alertItem?.let { KCallOut(it.alertItem, resourceHelper, onEvent) }
        // The whole row is the toggle, with the Switch role for accessibility. The lambda receives
        // the requested new value, so an order with isDoorStepDelivery false sends
        // ToggleDoorStepDelivery(toggleUrl, true).
        summary.doorstepDeliveryInfo?.let { doorstep ->
            Row(
                modifier = Modifier.fillMaxWidth().toggleable(value = doorstep.isDoorStepDelivery, role = Role.Switch) {
                    // Only the event is sent here; the switch moves when new state arrives with a
                    // changed isDoorStepDelivery.
                    onEvent(OrderDetailsEvents.ToggleDoorStepDelivery(doorstep.toggleUrl, it))
                },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Weight 1f lets the label take the free width, which pushes the switch to the
                // row's end.
                Text(
                    text = resourceHelper.getString(R.string.order_details_doorstep_delivery),
                    style = TiendaTheme.typography.body,
                    color = TiendaTheme.semanticColors.text.primary,
                    modifier = Modifier.weight(1f),
                )
                // onCheckedChange is null, so the switch only displays the state and leaves taps
                // to the row's toggleable.
                Switch(checked = doorstep.isDoorStepDelivery, onCheckedChange = null)
            }
        }
        // The photo appears only when a URL is present. It is cropped to the full width at a fixed
        // height of 160dp.
        summary.deliveryImageUrl?.let {
            AsyncImage(
                model = it,
                contentDescription = null,
                imageLoader = imageLoader.coilImageLoader,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxWidth().height(160.dp),
            )
        }
        // The receipt button is drawn for every summary and sends DownloadReceipt, which carries
        // no arguments.
        TiendaSecondaryButton(
            modifier = Modifier.fillMaxWidth().padding(top = Spacing.spaceS),
            text = resourceHelper.getString(R.string.checkout_download_receipt_cta),
            onClick = { onEvent(OrderDetailsEvents.DownloadReceipt) },
        )
    }
}

/**
 * One tappable full-width row: an optional 24dp icon, the title, and the subtext under the title
 * when one is given.
 */
@Composable
private fun ActionRow(
    title: String,
    subtext: String?,
    startDrawable: BlockImageUi,
    imageLoader: ImageLoader,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(TiendaTheme.semanticColors.background.primary)
            .clickable(onClick = onClick)
            .padding(horizontal = Spacing.spaceM, vertical = Spacing.spaceM),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(Spacing.spaceM),
    ) {
        // Only a HasImage drawable draws an icon; any other BlockImageUi leaves the text flush
        // with the row's padding.
        if (startDrawable is BlockImageUi.HasImage) {
            UiImage(
                image = startDrawable.image,
                imageLoader = imageLoader,
                modifier = Modifier.size(24.dp),
                tint = TiendaTheme.semanticColors.icon.primary,
            )
        }
        // Weight 1f gives the text column the width left after the icon.
        Column(modifier = Modifier.weight(1f)) {
            Text(title, style = TiendaTheme.typography.body, color = TiendaTheme.semanticColors.text.primary)
            subtext?.let {
                Text(it, style = TiendaTheme.typography.bodySmall, color = TiendaTheme.semanticColors.text.secondary)
            }
        }
    }
}

/**
 * One ordered product in three columns: an 88dp image with its badge, then name, VAT and tags,
 * then quantity and price aligned to the end.
 */
@Composable
private fun OrderedProduct(product: OrderDetailsUIItems.OrderedProductItem) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(TiendaTheme.semanticColors.background.primary)
            .padding(end = Spacing.spaceM),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The fixed 88dp box keeps every product's image the same size, whatever
        // CellOrderedProductImage draws.
        Column(modifier = Modifier.size(88.dp)) {
            CellOrderedProductImage(product.image, product.badge)
        }
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(Spacing.spaceXs)) {
            Text(product.name, style = TiendaTheme.typography.body, color = TiendaTheme.semanticColors.text.primary)
            // The VAT line is skipped entirely when vat is null.
            product.vat?.let {
                Text(it, style = TiendaTheme.typography.bodySmall, color = TiendaTheme.semanticColors.text.secondary)
            }
            // The pills sit in a vertical column here, one per line with spaceXs between them, not
            // side by side.
            product.tags.forEach { KPill(text = it.title, type = it.kPillType) }
        }
        Column(horizontalAlignment = Alignment.End) {
            // The quantity is shown with a trailing multiplier, so a quantity of 2 reads "2 x"
            // above the price.
            Text("${product.quantity} x", style = TiendaTheme.typography.bodySmall, color = TiendaTheme.semanticColors.text.secondary)
            Text(product.currentPrice, style = TiendaTheme.typography.body, color = TiendaTheme.semanticColors.text.primary)
        }
    }
}

/**
 * One group of extra lines; a line with a longer description opens it when tapped. The last group
 * is closed by a divider.
 */
@Composable
private fun ExtraLines(group: OrderDetailsUIItems.OrderedExtraLineItem, onEvent: (UiEvent) -> Unit) {
    // One group of extra lines on the primary background; each line is a title at the start and a
    // name at the end.
    Column(modifier = Modifier.fillMaxWidth().background(TiendaTheme.semanticColors.background.primary)) {
        // Each line is read into a local val first. That lets the null check below smart-cast
        // content, which a property of another class would not allow.
        group.extraLineItems.forEach { line ->
            val content = line.content
            // The clickable modifier is added only for lines with content. Lines without it are
            // plain rows with no ripple and no click semantics.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(
                        if (content != null) {
                            // The tap sends the line's learnMoreTitle together with the non-null
                            // content.
                            Modifier.clickable { onEvent(ExtraLineInfoClicked(line.learnMoreTitle, content)) }
                        } else {
                            Modifier
                        },
                    )
                    .padding(horizontal = Spacing.spaceM, vertical = Spacing.spaceS),
            ) {
                // The title takes the remaining width, keeping the name at the row's end.
                Text(
                    line.title,
                    style = TiendaTheme.typography.body,
                    color = TiendaTheme.semanticColors.text.primary,
                    modifier = Modifier.weight(1f),
                )
                Text(line.name, style = TiendaTheme.typography.body, color = TiendaTheme.semanticColors.text.primary)
            }
        }
        // The divider is drawn only when the group's showDivider flag is set.
        if (group.showDivider) {
            HorizontalDivider(color = TiendaTheme.semanticColors.border.subtle)
        }
    }
}
