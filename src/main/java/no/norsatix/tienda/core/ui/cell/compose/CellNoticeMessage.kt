/*
 * Draws a centred notice column with a drawable icon, a title and a description. Fixed theme
 * spacing separates them, and extra-large vertical padding surrounds the column.
 */
package no.norsatix.tienda.core.ui.cell.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

/**
 * A centred notice: an icon over a title and a description, as empty and information states show.
 */
@Composable
fun CellNoticeMessage(
    @DrawableRes image: Int,
    title: String,
    description: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = Spacing.spaceL, vertical = Spacing.spaceXxl),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon is decorative, with no content description, and is tinted in the primary icon
        // colour at the theme's small icon size.
        Icon(
            painter = painterResource(image),
            contentDescription = null,
            tint = TiendaTheme.semanticColors.icon.primary,
            modifier = Modifier.size(TiendaDimensions.iconSmall),
        )
        // The gap under the icon is larger than the one between the two texts.
        Spacer(Modifier.height(Spacing.spaceL))
        // Both texts are centred, so multi-line titles and descriptions stay centred under the
        // icon.
        Text(
            text = title,
            style = TiendaTheme.typography.title,
            color = TiendaTheme.semanticColors.text.primary,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(Spacing.spaceS))
        // The description is drawn even when it is empty, and is marked as secondary text.
        Text(
            text = description,
            style = TiendaTheme.typography.body,
            color = TiendaTheme.semanticColors.text.secondary,
            textAlign = TextAlign.Center,
        )
    }
}
