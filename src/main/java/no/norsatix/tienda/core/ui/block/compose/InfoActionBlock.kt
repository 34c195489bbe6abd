/*
 * Builds an information card with an optional picture, up to three texts and one action. Each
 * element is checked on its own, so a card may hold just an image and a button.
 */
package no.norsatix.tienda.core.ui.block.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCard
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.blocks.BlockButtonUi
import no.norsatix.tienda.core.ui.model.blocks.BlockImageUi
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import org.koin.compose.koinInject

/**
 * A card that informs and offers one action: its image, title, subtitle and description, and its
 * button, whose tap sends [Navigate] with the button's navigation to [onEvent]. Empty texts are
 * left out.
 */
@Composable
fun InfoActionBlock(
    item: BlockItemUi.InfoActionItemUi,
    onEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier,
    imageLoader: ImageLoader = koinInject(),
) {
    val colors = TiendaTheme.semanticColors
    KCard(modifier = modifier.fillMaxWidth().padding(horizontal = Spacing.spaceL)) {
        // Column spacing is spaceXs between emitted children only, so dropped texts leave no space
        // behind.
        Column(
            modifier = Modifier.fillMaxWidth().padding(Spacing.spaceL),
            verticalArrangement = Arrangement.spacedBy(Spacing.spaceXs),
        ) {
            (item.image as? BlockImageUi.HasImage)?.let {
                // The image is drawn as a fixed square of space7xl with the primary icon colour
                // passed as tint. The spaceS below it adds to the column spacing.
                UiImage(
                    image = it.image,
                    imageLoader = imageLoader,
                    modifier = Modifier.padding(bottom = Spacing.spaceS).size(Spacing.space7xl),
                    tint = colors.icon.primary,
                )
            }
            // Title, subtitle and description are each skipped on an empty string; a string of
            // only spaces is still drawn.
            if (item.title.isNotEmpty()) {
                Text(text = item.title, style = TiendaTheme.typography.title, color = colors.text.primary)
            }
            if (item.subtitle.isNotEmpty()) {
                Text(text = item.subtitle, style = TiendaTheme.typography.subtitle, color = colors.text.primary)
            }
            if (item.description.isNotEmpty()) {
                Text(text = item.description, style = TiendaTheme.typography.body, color = colors.text.secondary)
            }
            // The local val lets the is-check smart-cast the button. Only an ActionButton is
            // drawn; any other BlockButtonUi leaves the card without a button.
            val button = item.button
            if (button is BlockButtonUi.ActionButton) {
                // Besides the button's navigation, the Navigate carries the block's id and the
                // button's click data.
                TiendaButton(
                    button = button,
                    onClick = { onEvent(Navigate(it, item.id, button.clickEventData)) },
                    modifier = Modifier.padding(top = Spacing.spaceM),
                )
            }
        }
    }
}
