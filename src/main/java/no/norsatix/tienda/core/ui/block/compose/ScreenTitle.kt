/*
 * Shows the model's title as a primary-coloured h2 heading, placed by the caller's modifier.
 */
package no.norsatix.tienda.core.ui.block.compose

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

@Composable
fun ScreenTitle(
    item: no.norsatix.tienda.core.ui.model.ScreenTitle,
    modifier: Modifier = Modifier
) {
    Text(
        text = item.title,
        modifier = modifier,
        style = TiendaTheme.typography.h2,
        color = TiendaTheme.semanticColors.text.primary
    )
}
