/*
 * Draws a FeeProgressBarUi as secondary-coloured text over a full-width linear progress bar, with
 * a small gap below.
 */
package no.norsatix.tienda.feature.cart.ui.cell

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.feature.cart.model.FeeProgressBarUi

/** How far the cart is from free delivery: its text over a progress bar. */
@Composable
fun CellFreeDeliveryThresholdProgress(item: FeeProgressBarUi, modifier: Modifier = Modifier) {
    Column(modifier.fillMaxWidth().padding(bottom = Spacing.spaceS)) {
        Text(item.text, style = TiendaTheme.typography.bodySmall, color = TiendaTheme.semanticColors.text.secondary)
        // progress is read as a fraction from 0 to 1, so 0.4 fills two fifths of the bar.
        LinearProgressIndicator(progress = { item.progress }, modifier = Modifier.fillMaxWidth().padding(top = Spacing.spaceXs))
    }
}
