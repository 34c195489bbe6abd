/*
 * Draws a remote picture at a fixed 48 dp, loaded by Coil's AsyncImage, next to body text in a
 * padded row.
 */
package no.norsatix.tienda.feature.loyalty.ui.cell

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

/** A picture (none without [imageUrl]) beside a text. */
@Composable
fun ImageTextRow(imageUrl: String?, text: String, modifier: Modifier = Modifier) {
    // The padding is added after the caller's modifier, so it applies inside whatever size the
    // caller sets.
    Row(
        modifier.padding(Spacing.medium),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(Spacing.medium),
    ) {
        // A null imageUrl draws nothing in the picture's place. Because spacedBy only separates
        // children that are drawn, the text then starts right at the row's padding.
        if (imageUrl != null) AsyncImage(model = imageUrl, contentDescription = null, modifier = Modifier.size(48.dp))
        Text(text, style = TiendaTheme.typography.body)
    }
}
