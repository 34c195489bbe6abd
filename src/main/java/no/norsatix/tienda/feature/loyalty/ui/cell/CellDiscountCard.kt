/*
 * Draws one perk as a full-width rounded card on the primary surface colour, set in from the
 * screen edges by the medium spacing. The caller passes both texts already worded, and the card
 * only stacks them.
 */
package no.norsatix.tienda.feature.loyalty.ui.cell

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

/** One perk (a coupon or the delivery-fee exemption) on a card: what it gives and its conditions. */
@Composable
fun CellDiscountCard(description: String, conditions: String, modifier: Modifier = Modifier) {
    // The horizontal padding comes after fillMaxWidth, so the visible card spans the width less
    // the medium spacing on each side.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = Spacing.medium),
        shape = RoundedCornerShape(Spacing.small),
        color = TiendaTheme.semanticColors.surface.primary,
    ) {
        Column(Modifier.padding(Spacing.medium)) {
            Text(description, style = TiendaTheme.typography.title)
            // The conditions use the secondary colour and caption style, so they read as small
            // print under the description.
            Text(conditions, color = TiendaTheme.semanticColors.text.secondary, style = TiendaTheme.typography.caption)
        }
    }
}
