/*
 * Draws a block's identity row: an optional round image followed by a column of title and
 * description, each text left out when empty. The image loader is injected, and the image is drawn
 * through the shared image composable.
 */
package no.norsatix.tienda.core.ui.cell.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.block.compose.UiImage
import no.norsatix.tienda.core.ui.model.blocks.BlockImageUi
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import org.koin.compose.koinInject

/**
 * The identity row of a block: its round image when it has one, then its title and description.
 * Empty texts are left out.
 */
@Composable
fun CellOrganicId(item: BlockItemUi.OrganicIdItemUi) {
    // Injected rather than passed in, so callers need only the block model.
    val imageLoader: ImageLoader = koinInject()
    val colors = TiendaTheme.semanticColors
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Spacing.spaceL, vertical = Spacing.spaceS),
        horizontalArrangement = Arrangement.spacedBy(Spacing.spaceM),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        (item.image as? BlockImageUi.HasImage)?.let {
            // Only an image of the HasImage kind is drawn; any other image value leaves the row
            // starting with its texts. The image is cropped to fill a fixed square and then
            // clipped to a circle.
            UiImage(
                image = it.image,
                imageLoader = imageLoader,
                modifier = Modifier.size(Spacing.space5xl).clip(CircleShape),
                contentScale = ContentScale.Crop,
            )
        }
        // The weight gives the texts all the width after the image; when both texts are empty, the
        // column is empty but still takes that width.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(Spacing.spaceXs),
        ) {
            if (item.title.isNotEmpty()) {
                Text(text = item.title, style = TiendaTheme.typography.titleSmall, color = colors.text.primary)
            }
            if (item.description.isNotEmpty()) {
                Text(text = item.description, style = TiendaTheme.typography.bodySmall, color = colors.text.secondary)
            }
        }
    }
}
