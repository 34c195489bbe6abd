/*
 * Draws one order as a clickable row. A weighted column holds the status title, order number,
 * delivery time, address and payment pill, and the amount sits at the end when there is one.
 */
package no.norsatix.tienda.feature.orders.cell

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.feature.orders.PaymentInformationPill
import no.norsatix.tienda.feature.orders.model.OrderListItems

/** One order of the listing: its status, delivery time and address, amount and payment; a tap opens it. */
@Composable
fun CellOrder(order: OrderListItems.OrderContentUi, onClick: () -> Unit) {
    // clickable comes before padding, so the whole padded area of the row responds to a tap.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(TiendaTheme.semanticColors.background.primary)
            .clickable(onClick = onClick)
            .padding(horizontal = Spacing.spaceM, vertical = Spacing.spaceS),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the column the width left over after the amount, so long text wraps
        // inside it instead of pushing the amount off the row.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(Spacing.spaceXs)) {
            // The status line is left out when the banner has no title.
            order.statusBanner.title?.let { Text(it, style = TiendaTheme.typography.title, color = TiendaTheme.semanticColors.text.primary) }
            Text(order.orderNumber, style = TiendaTheme.typography.bodySmall, color = TiendaTheme.semanticColors.text.secondary)
            Text(order.deliveryTime, style = TiendaTheme.typography.body, color = TiendaTheme.semanticColors.text.primary)
            Text(order.address, style = TiendaTheme.typography.bodySmall, color = TiendaTheme.semanticColors.text.secondary)
            PaymentInformationPill(order.paymentStatusText, order.paymentStatus)
        }
        // The amount is optional. When it is absent, the column takes the full width.
        order.amountInfo?.let { Text(it, style = TiendaTheme.typography.body, color = TiendaTheme.semanticColors.text.primary) }
    }
}
