/*
 * Draws one row of the remove-items list: a fixed-width product picture, the description with
 * optional labels, and a trailing control for the quantity. The row's background depends on how
 * the selected quantity compares with the maximum. The trailing control is either a quantity
 * dropdown or a read-only quantity with an info button, chosen by isRemovable. User actions leave
 * only through onEvent as RemoveItemEvent values: a quantity change carries the item id and the
 * new number, and the info button sends ShowBundleInfo.
 */
package no.norsatix.tienda.feature.orderDetails.removeItems

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.RectangleShape
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.ui.model.UiEvent
import androidx.compose.ui.text.font.FontWeight

import kotlinx.collections.immutable.toImmutableList

import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KSelect
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.feature.orderDetails.cell.CellOrderedProductImage
import no.norsatix.tienda.feature.orderDetails.cell.OrderedProductLabels
import no.norsatix.tienda.feature.orderDetails.model.RemovableItemUiModel

@Composable
fun RemovableItem(
    item: RemovableItemUiModel,
    resourceHelper: ResourceHelper,
    onEvent: (UiEvent) -> Unit,
) {
    // Primary background only while selectedQuantity is below maxQuantity; when they are equal the
    // row turns secondary, e.g. max 3 with 1 selected is primary, max 3 with 3 selected is
    // secondary.
    val backgroundColor = if (item.maxQuantity > item.selectedQuantity) {
        TiendaTheme.semanticColors.background.primary
    } else {
        TiendaTheme.semanticColors.background.secondary
    }

    // height(IntrinsicSize.Max) sizes the row to its tallest child, so the background spans the
    // full row height.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max)
            .background(color = backgroundColor, shape = RectangleShape)
            .padding(horizontal = Spacing.spaceL, vertical = Spacing.spaceXs),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The picture fills the width it is given, so it gets the same square as on the order details.
        Column(modifier = Modifier.width(88.dp)) {
            CellOrderedProductImage(
                imageUrl = item.imageUrl,
                tag = item.discount,
            )
        }
        // weight(1f) gives this column all the width left after the 88 dp picture and the trailing
        // control, so long descriptions wrap instead of pushing the control aside.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.padding(end = Spacing.spaceXs),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    modifier = Modifier,
                    text = item.description,
                    style = TiendaTheme.typography.body.copy(fontWeight = FontWeight.SemiBold),
                )
            }
            // Labels are only composed when there are tags, so an empty list adds no space under
            // the description.
            if (item.tags.isNotEmpty()) {
                OrderedProductLabels(item.tags)
            }
        }
        if (item.isRemovable) {
            SelectQuantityToRemoveDropDown(item, onEvent)
        } else {
            RemovalNotPossibleInfo(item, resourceHelper, onEvent)
        }
    }
}

/**
 * Used for items that cannot be removed: the current quantity is shown in a DisabledSpinner, and
 * the info icon asks for the bundle info.
 */
@Composable
private fun RowScope.RemovalNotPossibleInfo(
    item: RemovableItemUiModel,
    resourceHelper: ResourceHelper,
    onEvent: (UiEvent) -> Unit,
) {
    DisabledSpinner(item.selectedQuantity.toString(), resourceHelper)
    // remember keyed on onEvent keeps the same click lambda across recompositions until a new
    // onEvent arrives.
    val showBundleInfoDialog = remember(onEvent) {
        { onEvent(RemoveItemEvent.ShowBundleInfo) }
    }
    IconButton(
        onClick = showBundleInfoDialog,
        modifier = Modifier.padding(start = Spacing.spaceS).size(Spacing.spaceXxl),
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_info_rounded_outline),
            contentDescription = resourceHelper.getString(
                R.string.cart_extra_line_info_title,
            ),
            tint = TiendaTheme.semanticColors.icon.primary,
        )
    }
}

@Composable
private fun SelectQuantityToRemoveDropDown(
    item: RemovableItemUiModel,
    onEvent: (UiEvent) -> Unit,
) {
    // Keyed on onEvent and item, so a new item snapshot builds a new lambda with its own id.
    // Options must be whole-number strings because the chosen one is parsed with toInt, e.g. "2"
    // becomes QuantitySelectionChanged(item.id, 2).
    val onVolumeChange = remember(onEvent, item) {
        { value: String -> onEvent(RemoveItemEvent.QuantitySelectionChanged(item.id, value.toInt())) }
    }
    KSelect(
        options = item.quantitySelectionOptions.toImmutableList(),
        modifier = Modifier.width(IntrinsicSize.Min),
        selectedOption = item.selectedQuantity.toString(),
        onOptionSelected = onVolumeChange,
    )
}
