/*
 * Centres a landing section's texts and action across the full width, inset by spaceL at the sides
 * and spaceXl above and below. Every text uses TextAlign.Center, so wrapped lines stay centred and
 * not just the Text node.
 */
package no.norsatix.tienda.core.ui.block.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.blocks.BlockButtonUi
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi

/**
 * A landing section: centred title, subtitle and description over the block's button, whose tap
 * sends [Navigate] with the button's navigation to [onEvent]. Empty texts are left out.
 */
@Composable
fun LandingPage(
    item: BlockItemUi.LandingPageUi,
    modifier: Modifier = Modifier,
    onEvent: (UiEvent) -> Unit,
) {
    val colors = TiendaTheme.semanticColors
    // spacedBy(spaceS) gaps appear only between emitted children, so skipping an empty text closes
    // up the column.
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = Spacing.spaceL, vertical = Spacing.spaceXl),
        verticalArrangement = Arrangement.spacedBy(Spacing.spaceS),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (item.title.isNotEmpty()) {
            Text(
                text = item.title,
                style = TiendaTheme.typography.titleLarge,
                color = colors.text.primary,
                textAlign = TextAlign.Center,
            )
        }
        if (item.subtitle.isNotEmpty()) {
            Text(
                text = item.subtitle,
                style = TiendaTheme.typography.subtitle,
                color = colors.text.primary,
                textAlign = TextAlign.Center,
            )
        }
        // Only the description uses the secondary colour; title and subtitle both use the primary
        // text colour.
        if (item.description.isNotEmpty()) {
            Text(
                text = item.description,
                style = TiendaTheme.typography.body,
                color = colors.text.secondary,
                textAlign = TextAlign.Center,
            )
        }
        val button = item.button
        // Only an ActionButton is drawn; the local val allows the smart cast.
        if (button is BlockButtonUi.ActionButton) {
            // This button fills the width, unlike the header, info and confirmed-selection
            // buttons. Its top padding adds to the spaceS column gap, so it sits spaceM plus
            // spaceS below the texts. The tap carries the block's id and the button's click data.
            TiendaButton(
                button = button,
                onClick = { onEvent(Navigate(it, item.id, button.clickEventData)) },
                modifier = Modifier.fillMaxWidth().padding(top = Spacing.spaceM),
            )
        }
    }
}
