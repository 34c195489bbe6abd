/*
 * Draws the last order screen from the view model's list state, inside the shared toolbar list
 * frame. lastOrderRows picks a composable for each row type, and for an open accordion it recurses
 * into that accordion's content. AccordionHeader draws the tappable header. Every tap leaves as a
 * UiEvent through one handler. An accordion tap sends the flipped expanded flag to the view model,
 * and the list is redrawn from the new state that comes back.
 */
package no.norsatix.tienda.feature.lastorder.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KAccordionItem
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KAccordionVariant
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KDivider
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.cell.compose.CellSpacer
import no.norsatix.tienda.core.ui.cell.compose.ProductRowView
import no.norsatix.tienda.core.ui.cell.compose.SpacerItem
import no.norsatix.tienda.core.ui.model.ImageUi
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.feature.base.ComposeToolbarListBase
import no.norsatix.tienda.feature.base.listEventHandler
import no.norsatix.tienda.feature.lastorder.LastOrderEvent
import no.norsatix.tienda.feature.lastorder.LastOrderViewModel
import no.norsatix.tienda.feature.lastorder.model.LastOrderUiModel
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * An earlier order offered to order again: the order-again card, the order's products in folding
 * sections (each row with what the cart holds of it and its buy buttons) and the footer's next
 * steps. Navigation and the buy buttons go through [listEventHandler], the rest to the view model.
 */
@Composable
fun LastOrderScreen(
    orderNumber: String,
    navigator: DestinationsNavigator,
    viewModel: LastOrderViewModel = koinViewModel { parametersOf(orderNumber) },
    resourceHelper: ResourceHelper = koinInject(),
) {
    // Rows are drawn from data whatever the state is, and an empty list stands in when data is
    // null.
    val uiState by viewModel.uiState.collectAsState()
    val eventHandler = listEventHandler(navigator) { viewModel.onEvent(it) }
    // The spinner shows only on a first load: a Loading state that already has data keeps the rows
    // on screen instead. A Failed state without a message falls back to the generic failure text.
    ComposeToolbarListBase(
        title = { resourceHelper.getString(R.string.orders_order_again_title) },
        content = { lastOrderRows(uiState.data.orEmpty(), eventHandler) },
        destinationsNavigator = navigator,
        resourceHelper = resourceHelper,
        errorMessage = (uiState as? UiModel.Failed)?.let { it.message ?: resourceHelper.getString(R.string.component_failed) },
        isLoading = uiState is UiModel.Loading && uiState.data == null,
        onRetry = { viewModel.retry() },
    )
}

/** The rows of [rows]; an open accordion's rows follow its header. */
private fun LazyListScope.lastOrderRows(rows: List<GenericListItem>, onEvent: (UiEvent) -> Unit) {
    // Rows are emitted in list order, and a row of any type not matched below adds nothing.
    rows.forEach { row ->
        when (row) {
            is KAccordionItem -> {
                // The toggle sends the opposite of the row's current flag, so an open header sends
                // false. The header itself only changes once the view model's new state arrives.
                item { AccordionHeader(row) { onEvent(LastOrderEvent.AccordionToggled(row.title, !row.isExpanded)) } }
                // The recursion keeps nesting: an open accordion inside another open accordion
                // also lays out its content, each block directly after its own header.
                if (row.isExpanded) lastOrderRows(row.content, onEvent)
            }
            is LastOrderUiModel.GroupContent -> items(row.productsContent) { product -> ProductRowView(product) { onEvent(it) } }
            is LastOrderUiModel.OrderAgain -> item { OrderAgainCard(row, onEvent) }
            is LastOrderUiModel.Footer -> item { LastOrderFooter(row, onEvent) }
            is LastOrderUiModel.GroupTitle -> item {
                Text(
                    text = row.name,
                    modifier = Modifier.padding(horizontal = Spacing.spaceL),
                    style = TiendaTheme.typography.title,
                    color = TiendaTheme.semanticColors.text.primary,
                )
            }
            // Divider is a single object, so it is matched by equality rather than by type.
            LastOrderUiModel.Divider -> item { KDivider() }
            is SpacerItem -> item { CellSpacer(row.height) }
        }
    }
}

@Composable
private fun AccordionHeader(item: KAccordionItem, onToggle: () -> Unit) {
    // The whole row is the tap target, and clickable comes before padding, so the padded area
    // reacts to taps too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onToggle)
            .padding(Spacing.spaceL),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ((item.icon as? KAccordionVariant.WithLeadingIcon)?.icon as? ImageUi.VectorResource)?.let {
            // This icon shows only for the WithLeadingIcon variant with a vector resource icon.
            // Any other icon is left out, together with its spacer.
            Icon(painter = painterResource(it.id), contentDescription = null, tint = TiendaTheme.semanticColors.icon.primary)
            Spacer(Modifier.width(Spacing.spaceM))
        }
        // The weight takes all the width that is left, which pushes the chevron to the row's end.
        Text(
            text = item.title,
            modifier = Modifier.weight(1f),
            style = TiendaTheme.typography.title,
            color = TiendaTheme.semanticColors.text.primary,
        )
        // The chevron turns 180 degrees while the section is open.
        Icon(
            painter = painterResource(R.drawable.ic_expand_more_rounded_outline),
            contentDescription = null,
            modifier = Modifier.rotate(if (item.isExpanded) 180f else 0f),
            tint = TiendaTheme.semanticColors.icon.primary,
        )
    }
}
