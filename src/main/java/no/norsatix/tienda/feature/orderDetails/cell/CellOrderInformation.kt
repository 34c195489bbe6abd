/*
 * Shows one information entry of an order as a subtitle line above a body line.
 */
package no.norsatix.tienda.feature.orderDetails.cell

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.feature.orderDetails.model.OrderDetailsUIItems

/**
 * One line of an order's information: its title above its content.
 */
@Composable
fun CellOrderInformation(orderItem: OrderDetailsUIItems.OrderedInfoItem) {
    // Horizontal padding uses Spacing.content and vertical padding spaceS.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Spacing.content, vertical = Spacing.spaceS),
    ) {
        // Both texts are always drawn; there is no null handling for title or content.
        Text(text = orderItem.title, style = TiendaTheme.typography.subtitle)
        Text(text = orderItem.content, style = TiendaTheme.typography.body)
    }
}
