package no.norsatix.tienda.core.ui.cell.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.AmountStepper
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.feature.products.events.ProductAmountInListDecreased
import no.norsatix.tienda.feature.products.events.ProductAmountInListIncreased

/**
 * The amount stepper of a product in a list (a dinner): one fewer or one more of [productItem] in
 * the list, counted from the item as sent.
 */
@Composable
fun ListItemAmountStepper(
    productItem: ProductListItem,
    resourceHelper: ResourceHelper,
    modifier: Modifier = Modifier,
    onEvent: (UiEvent) -> Unit,
) {
    AmountStepper(
        quantity = productItem.quantity,
        resourceHelper = resourceHelper,
        modifier = modifier.background(TiendaTheme.semanticColors.background.default, RoundedCornerShape(16.dp)),
        onRemove = { onEvent(ProductAmountInListDecreased(productItem)) },
        onAdd = { onEvent(ProductAmountInListIncreased(productItem)) },
    )
}
