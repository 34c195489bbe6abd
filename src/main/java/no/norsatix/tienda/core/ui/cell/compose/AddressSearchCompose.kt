/*
 * Draws one address search result as a clickable column with the street line over the full
 * address, and sets its look from the result's flags.
 */
package no.norsatix.tienda.core.ui.cell.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.feature.authentication.model.AddressSearch

/** One address the search found: its street line over the full address; a tap picks it unless disabled. */
@Composable
fun AddressSearchCompose(item: AddressSearch, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // A disabled result ignores taps across the whole row width.
    Column(
        modifier
            .fillMaxWidth()
            .clickable(enabled = item.isEnabled, onClick = onClick),
    ) {
        // The address already chosen is bold, and a disabled one uses the secondary text colour.
        Text(
            text = item.streetAndNumber,
            style = TiendaTheme.typography.body,
            fontWeight = if (item.isAlreadySelected) FontWeight.Bold else null,
            color = if (item.isEnabled) TiendaTheme.semanticColors.text.primary else TiendaTheme.semanticColors.text.secondary,
        )
        // The full address always uses the caption style and the secondary colour.
        Text(text = item.address, style = TiendaTheme.typography.caption, color = TiendaTheme.semanticColors.text.secondary)
    }
}
