/*
 * Lays out a header with no card or padding of its own, so the caller's modifier decides its
 * insets. The gaps come from top padding on the description and button, not from an arrangement.
 */
package no.norsatix.tienda.core.ui.block.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.blocks.BlockButtonUi
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi

/**
 * A header block: its title, its description when it has one and, unless the header is text only,
 * its button, whose tap sends [Navigate] to [onEvent]. Callers pad it by [BlockItemUi.HeaderBlockItemUi.isTextOnly].
 */
@Composable
fun HeaderBlock(
    item: BlockItemUi.HeaderBlockItemUi,
    onEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = TiendaTheme.semanticColors
    Column(modifier = modifier.fillMaxWidth()) {
        if (item.title.isNotEmpty()) {
            Text(
                text = item.title,
                style = TiendaTheme.typography.heading,
                color = colors.text.primary,
            )
        }
        if (item.description.isNotEmpty()) {
            // The top padding applies even when the title was skipped, so a header without a title
            // starts with an S-sized gap above its description.
            Text(
                text = item.description,
                modifier = Modifier.padding(top = TiendaDimensions.Spacings.S),
                style = TiendaTheme.typography.body,
                color = colors.text.secondary,
            )
        }
        val button = item.button
        if (button is BlockButtonUi.ActionButton) {
            // Unlike the card blocks, this Navigate is built without the header's id; only the
            // tapped navigation and the button's click data go to onEvent.
            TiendaButton(
                button = button,
                onClick = { onEvent(Navigate(navigation = it, clickEventData = button.clickEventData)) },
                modifier = Modifier.padding(top = TiendaDimensions.Spacings.M),
            )
        }
    }
}
