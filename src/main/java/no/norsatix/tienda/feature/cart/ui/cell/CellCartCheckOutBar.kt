/*
 * Draws the cart's checkout bar from a CartCheckOutBarUi on the primary surface colour. From top
 * to bottom it stacks the optional free-delivery progress, an optional error line, and a row with
 * the total and the order button.
 */
package no.norsatix.tienda.feature.cart.ui.cell

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.TiendaPrimaryButton
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.feature.cart.model.CartCheckOutBarUi

/**
 * The bar under the cart: the free-delivery progress when the cart has one, the total, the reason
 * checkout was refused ([error], when given) and the checkout button.
 */
@Composable
fun CellCartCheckOutBar(
    item: CartCheckOutBarUi,
    resourceHelper: ResourceHelper,
    error: String?,
    modifier: Modifier = Modifier,
    onCheckout: () -> Unit,
) {
    val colors = TiendaTheme.semanticColors
    Column(modifier.fillMaxWidth().background(colors.surface.primary).padding(Spacing.standard)) {
        // The progress cell appears only when the bar model carries fee progress.
        item.feeProgressBarUi?.let { CellFreeDeliveryThresholdProgress(it) }
        // An empty error string is treated like null, so no blank critical line is drawn.
        error?.takeIf { it.isNotEmpty() }?.let {
            Text(it, style = TiendaTheme.typography.bodySmall, color = colors.text.critical)
        }
        Row(Modifier.fillMaxWidth().padding(top = Spacing.spaceS), verticalAlignment = Alignment.CenterVertically) {
            // The total is the prefix string, a space and totalPrice as given; for example, a
            // prefix P and a price of 249,90 give "P 249,90". Its weight(1f) keeps the button at
            // the right edge.
            Text(
                text = resourceHelper.getString(R.string.cart_total_gross_prefix) + " " + item.totalPrice,
                style = TiendaTheme.typography.titleSmall,
                color = colors.text.primary,
                modifier = Modifier.weight(1f),
            )
            // Every press calls onCheckout; nothing here disables the button.
            TiendaPrimaryButton(text = resourceHelper.getString(R.string.cart_order), onClick = onCheckout)
        }
    }
}
