/*
 * Shows the version item's title unchanged as one caption line that takes no clicks.
 */
package no.norsatix.tienda.core.ui.block.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi

/**
 * The app version line that closes the profile list, centred in the secondary text colour.
 */
@Composable
fun CellVersion(item: BlockItemUi.VersionUi) {
    // fillMaxWidth is what makes TextAlign.Center centre the line across the row; a wrap-content
    // Text would be only as wide as its text, with nothing to centre within.
    Text(
        text = item.title,
        modifier = Modifier
            .fillMaxWidth()
            .padding(TiendaDimensions.Spacings.M),
        style = TiendaTheme.typography.caption,
        color = TiendaTheme.semanticColors.text.secondary,
        textAlign = TextAlign.Center,
    )
}
