/*
 * Renders a recipe section header row whose text style depends on the header type and whose layout
 * depends on whether a pill is shown. Terms headers use small secondary text, and every other type
 * uses the medium title style in the primary colour. The optional see-all link turns the header's
 * seeAll value into a Navigate event for onEvent.
 */
package no.norsatix.tienda.feature.recipe.cell

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.R
import no.norsatix.tienda.api.model.recipe.RecipeHeaderType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPill
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.feature.recipe.model.RecipeHeaderUiItem

/**
 * A section header of the recipe front page: its title, an optional pill after it and, when the
 * header has a see-all target, a link at the end of the row. A terms header is small print.
 */
@Composable
fun RecipeHeader(
    item: RecipeHeaderUiItem,
    resourceHelper: ResourceHelper,
    modifier: Modifier = Modifier,
    onEvent: (UiEvent) -> Unit = {},
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(Spacing.spaceS),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = item.title,
            style = if (item.type == RecipeHeaderType.Terms) {
                TiendaTheme.typography.bodySmall
            } else {
                TiendaTheme.typography.titleMedium
            },
            color = if (item.type == RecipeHeaderType.Terms) {
                TiendaTheme.semanticColors.text.secondary
            } else {
                TiendaTheme.semanticColors.text.primary
            },
            // Without a pill the title takes the free width; with one, the pill follows the title.
            modifier = if (item.pillText == null) Modifier.weight(1f) else Modifier,
        )
        // Both pill text and pill type must be non-null. With text but no type, the title gets no
        // weight and no spacer follows, so a see-all link sits right after the title instead of at
        // the row's end.
        if (item.pillText != null && item.pillType != null) {
            KPill(text = item.pillText, type = item.pillType)
            // The spacer takes the remaining width and pushes the see-all link to the end of the
            // row.
            Spacer(Modifier.weight(1f))
        }
        // Without seeAll nothing is drawn at the end and the header has no tappable part.
        item.seeAll?.let { seeAll ->
            Text(
                text = resourceHelper.getString(R.string.recipe_header_right_action_title),
                style = TiendaTheme.typography.labelLarge,
                color = TiendaTheme.semanticColors.action.primary,
                modifier = Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {
                    // indication is null, so the tap shows no ripple. The interaction source is
                    // remembered across recompositions.
                    onEvent(Navigate(seeAll))
                },
            )
        }
    }
}
