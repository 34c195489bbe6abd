/*
 * Draws a list block's heading as a column of title, optional description and optional divider,
 * all sharing one text alignment. When the block carries a click target, the whole padded column
 * becomes clickable and reports a Navigate event to the list's event callback.
 */
package no.norsatix.tienda.core.ui.block.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi

/**
 * The heading of a list block: its title, an optional description below it and, when the block
 * asks for it, a divider underneath. A header with a click target sends [Navigate] to
 * [listEvents] when clicked.
 */
@Composable
fun ListHeader(
    block: BlockItemUi.ListHeaderUi,
    textAlign: TextAlign = TextAlign.Start,
    textStyle: TextStyle = TiendaTheme.typography.titleLarge,
    listEvents: (UiEvent) -> Unit = {},
    imageLoader: ImageLoader? = null,
) {
    val colors = TiendaTheme.semanticColors
    // Held in a local so that the null check below and the click lambda read the same value.
    val onClick = block.onClick
    // Clickable is applied before the padding, so the tap area includes the padded margin around
    // the texts.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable { listEvents(Navigate(onClick)) } else Modifier)
            .padding(horizontal = TiendaDimensions.Spacings.M, vertical = TiendaDimensions.Spacings.S),
    ) {
        // The title is always drawn, even when it is empty, in the caller's style, which defaults
        // to the theme's large title.
        Text(
            text = block.title,
            modifier = Modifier.fillMaxWidth(),
            style = textStyle,
            color = colors.text.primary,
            textAlign = textAlign,
        )
        // An empty description adds no second line.
        block.description.takeIf { it.isNotEmpty() }?.let { description ->
            Text(
                text = description,
                modifier = Modifier.fillMaxWidth(),
                style = TiendaTheme.typography.body,
                color = colors.text.secondary,
                textAlign = textAlign,
            )
        }
        if (block.showDivider) {
            // Sits inside the padded column, so it is inset like the texts and kept apart from
            // them by a small top gap.
            HorizontalDivider(
                modifier = Modifier.padding(top = TiendaDimensions.Spacings.S),
                color = colors.border.primary,
            )
        }
    }
}
