/*
 * Stacks the confirmation's texts and optional action inside a padded card. Each piece is checked
 * on its own, so any mix of present and absent fields lays out without gaps.
 */
package no.norsatix.tienda.core.ui.block.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCard
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.blocks.BlockButtonUi
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi

/**
 * A card confirming a choice the user made: its title and description, the address and the
 * recipients it applies to when known, and its button, whose tap sends [Navigate] with the
 * button's navigation to [onEvent]. Empty texts are left out.
 */
@Composable
fun ConfirmedSelectionBlock(
    item: BlockItemUi.ConfirmedSelectionBlockItemUi,
    modifier: Modifier = Modifier,
    onEvent: (UiEvent) -> Unit,
) {
    val colors = TiendaTheme.semanticColors
    KCard(modifier = modifier.fillMaxWidth().padding(horizontal = Spacing.spaceL)) {
        // spacedBy puts spaceXs only between children that are actually emitted, so a skipped text
        // leaves no extra gap.
        Column(
            modifier = Modifier.fillMaxWidth().padding(Spacing.spaceL),
            verticalArrangement = Arrangement.spacedBy(Spacing.spaceXs),
        ) {
            if (item.title.isNotEmpty()) {
                Text(text = item.title, style = TiendaTheme.typography.title, color = colors.text.primary)
            }
            if (item.description.isNotEmpty()) {
                Text(text = item.description, style = TiendaTheme.typography.body, color = colors.text.secondary)
            }
            // address and recipients are nullable; null and an empty string both drop the line.
            item.address?.takeIf { it.isNotEmpty() }?.let {
                Text(text = it, style = TiendaTheme.typography.body, color = colors.text.primary)
            }
            item.recipients?.takeIf { it.isNotEmpty() }?.let {
                Text(text = it, style = TiendaTheme.typography.body, color = colors.text.secondary)
            }
            // Copying item.button into a local val lets the is-check smart-cast it to
            // ActionButton, which the compiler refuses for a property that is open or declared in
            // another module.
            val button = item.button
            if (button is BlockButtonUi.ActionButton) {
                // The Navigate carries this block's id with the button's click data. The button's
                // top padding adds to the column spacing, so it sits spaceM plus spaceXs below the
                // last text.
                TiendaButton(
                    button = button,
                    onClick = { onEvent(Navigate(it, item.id, button.clickEventData)) },
                    modifier = Modifier.padding(top = Spacing.spaceM),
                )
            }
        }
    }
}
