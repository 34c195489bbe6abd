/*
 * Builds the row as a weighted text column followed by an optional pill and an optional trailing
 * arrow, all centred vertically. Only the title always shows. The pre-header, mixed title,
 * subtitle, pill and arrow each appear only when the item carries them.
 */
package no.norsatix.tienda.core.ui.block.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.model.LinkedListItemUi
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * A list row that links somewhere: a click sends [Navigate] with the item's navigation, id and
 * click data. A pre-header (a current value) stands above the title. The title is followed by the item's mixed title in the secondary text colour; a
 * selected row is highlighted.
 */
@Composable
fun CellLinkedItem(
    item: LinkedListItemUi,
    imageLoader: ImageLoader,
    onEvent: (UiEvent) -> Unit,
) {
    val colors = TiendaTheme.semanticColors
    // Modifier order matters: background and clickable come before padding, so both the highlight
    // and the touch area cover the padded edges, not just the content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (item.selected) colors.highlight.default else Color.Transparent)
            .clickable { onEvent(Navigate(item.navigation, item.id, item.clickEventData)) }
            .padding(horizontal = TiendaDimensions.Spacings.M, vertical = TiendaDimensions.Spacings.S),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f lets the column take only the width left after the pill and arrow are
        // measured, so a long title wraps instead of pushing them off the row.
        Column(modifier = Modifier.weight(1f)) {
            item.preHeader?.let { preHeader ->
                Text(text = preHeader, style = item.textStyleVariant.getSubtitle(), color = colors.text.secondary)
            }
            Text(
                text = buildAnnotatedString {
                    // Title and mixed title share one Text so they wrap together. Nothing is put
                    // between them, so any separating space has to be part of mixedTitle:
                    // "Delivery" and " Tuesday" read "Delivery Tuesday".
                    append(item.title)
                    item.mixedTitle?.let { mixed ->
                        withStyle(SpanStyle(color = colors.text.secondary)) { append(mixed) }
                    }
                },
                style = item.textStyleVariant.getTitle(),
                color = colors.text.primary,
            )
            // The subtitle uses the variant's subtitle style, the same one the pre-header uses.
            item.subtitle?.let { subtitle ->
                Text(
                    text = subtitle,
                    style = item.textStyleVariant.getSubtitle(),
                    color = colors.text.secondary,
                )
            }
        }
        // The spacer exists only with a pill, so a row without one has no gap between the text
        // column and the arrow.
        item.pill?.let { pill ->
            Spacer(modifier = Modifier.width(TiendaDimensions.Spacing8))
            Text(
                text = pill.value,
                style = TiendaTheme.typography.labelSmall,
                color = colors.text.secondary,
            )
        }
        if (item.withArrow) {
            // The arrow has no content description, so accessibility services skip it; the
            // auto-mirrored icon points the other way in right-to-left layouts.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                tint = colors.icon.primary,
            )
        }
    }
}
