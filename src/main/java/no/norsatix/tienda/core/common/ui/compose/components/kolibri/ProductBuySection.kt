/*
 * Chooses between a single add button and a quantity stepper based on the product's cart quantity,
 * and turns each press into an amount-change UiEvent built by toAmountChange. The add action is
 * one shared lambda used in both states, so adding from zero and adding from the stepper send the
 * same event. The stepper itself only lays out its two buttons and the number, leaving every
 * decision to the lambdas it receives.
 */
package no.norsatix.tienda.core.common.ui.compose.components.kolibri

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSecondaryButton
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.toAmountChange
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.amount.AmountButtonType
import no.norsatix.tienda.core.ui.model.product.ProductListItem

/**
 * The buy control of a product: an add button while none is in the cart, otherwise a stepper with
 * the quantity between remove and add. Each press sends a one-step amount change.
 */
@Composable
fun ProductBuySection(
    productItem: ProductListItem,
    onEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier,
    resourceHelper: ResourceHelper,
) {
    // Uses delta 1 with the Add button type; the remove path below reuses that type with delta -1.
    val onAdd = { onEvent(productItem.toAmountChange(delta = 1, amountType = AmountButtonType.Add)) }
    // Any quantity of zero or below shows the plain add button; for example, 0 gives the add
    // button and 2 gives the stepper showing 2.
    if (productItem.quantity > 0) {
        AmountStepper(
            quantity = productItem.quantity,
            resourceHelper = resourceHelper,
            modifier = modifier,
            onRemove = { onEvent(productItem.toAmountChange(delta = -1, amountType = AmountButtonType.Add)) },
            onAdd = onAdd,
        )
    } else {
        TiendaSecondaryButton(
            modifier = modifier,
            icon = R.drawable.ic_add_rounded_outline,
            contentDescription = resourceHelper.getString(R.string.accessibility_add_product),
            size = KButtonSize.SMALL,
            onClick = onAdd,
        )
    }
}

/** Remove and add buttons around the current [quantity]. */
@Composable
internal fun AmountStepper(
    quantity: Int,
    resourceHelper: ResourceHelper,
    modifier: Modifier = Modifier,
    onRemove: () -> Unit,
    onAdd: () -> Unit,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(Spacing.small),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The remove button uses the delete icon at every quantity, including 1; if the next
        // product item comes back with quantity 0, the section shows the add button again.
        TiendaSecondaryButton(
            icon = R.drawable.ic_delete_rounded_outline,
            contentDescription = resourceHelper.getString(R.string.cart_button_remove_accessibility),
            size = KButtonSize.SMALL,
            onClick = onRemove,
        )
        // Shows the raw integer with no formatting or upper bound.
        Text(
            text = quantity.toString(),
            color = TiendaTheme.semanticColors.text.primary,
            style = TiendaTheme.typography.body.copy(fontWeight = FontWeight.SemiBold),
        )
        TiendaSecondaryButton(
            icon = R.drawable.ic_add_rounded_outline,
            contentDescription = resourceHelper.getString(R.string.accessibility_add_product),
            size = KButtonSize.SMALL,
            onClick = onAdd,
        )
    }
}
