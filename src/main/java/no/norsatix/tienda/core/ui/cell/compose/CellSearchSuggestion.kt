/*
 * Renders one search suggestion as a full-width tappable row, with a search icon followed by the
 * suggestion title. Tapping anywhere in the row sends SuggestionItemClick with the whole item to
 * onEvent, so the caller decides what a selection does.
 */
package no.norsatix.tienda.core.ui.cell.compose

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.clickableRipple
import no.norsatix.tienda.feature.search.SuggestionItemClick
import no.norsatix.tienda.feature.search.model.SearchSuggestionUiItem
import se.mathem.mathem.R

@Composable
fun SearchSuggestion(item: SearchSuggestionUiItem, onEvent: (UiEvent) -> Unit) {
    // The click handler is attached before padding, so the ripple and the touch area also cover
    // the padded margins. The horizontal inset reuses the icon size value.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableRipple { onEvent(SuggestionItemClick(item)) }
            .padding(horizontal = Spacing.iconSize, vertical = Spacing.verticalPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative, with a null contentDescription, so accessibility services
        // announce only the title text.
        Icon(
            painter = rememberVectorPainter(ImageVector.vectorResource(R.drawable.ic_search_rounded_outline)),
            contentDescription = null,
            modifier = Modifier.size(Spacing.iconSize),
            tint = TiendaTheme.semanticColors.icon.primary,
        )

        // A fixed gap of Spacing.spacing separates the icon from the title.
        Spacer(modifier = Modifier.size(Spacing.spacing))

        // Long titles are cut to a single line ending in an ellipsis, so every suggestion row
        // keeps the same height however long its text is.
        Text(
            text = item.title,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TiendaTheme.typography.body,
        )
    }
}
