/*
 * Draws a heading as a single title-styled Text with no padding of its own; the caller's modifier
 * places it.
 */
package no.norsatix.tienda.feature.loyalty.ui.cell

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

/** A section heading of the perks page. */
@Composable
fun CellHeader(text: String, modifier: Modifier = Modifier) {
    Text(text = text, modifier = modifier, style = TiendaTheme.typography.title)
}
