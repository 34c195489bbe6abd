/*
 * Draws a titled card that lists categories. Each row is tracked for impressions, and its whole
 * padded area is clickable. A tap sends the category's own target event to onEvent unchanged. Rows
 * are separated by dividers, and the heading, image and item count are each dropped when absent.
 */
package no.norsatix.tienda.feature.home.ui.cell

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import com.belretec.messenger.support.Spacing
import kotlinx.collections.immutable.ImmutableList
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCard
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KDivider
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.clickableRipple
import no.norsatix.tienda.core.common.ui.extensions.trackImpression
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.feature.home.model.DiscoverCategoryUi

/**
 * The "discover categories" block: its title over a card with one row per category (image, name
 * and item count). A tap on a row sends the category's target to [onEvent].
 */
@Composable
fun CellDiscoverCategories(
    title: String,
    items: ImmutableList<DiscoverCategoryUi>,
    modifier: Modifier = Modifier,
    onEvent: (UiEvent) -> Unit,
) {
    val colors = TiendaTheme.semanticColors
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = Spacing.spaceL, vertical = Spacing.spaceS),
        verticalArrangement = Arrangement.spacedBy(Spacing.spaceS),
    ) {
        // An empty title drops the heading, so the card comes first in the column.
        if (title.isNotEmpty()) {
            Text(text = title, style = TiendaTheme.typography.heading, color = colors.text.primary)
        }
        KCard {
            // The index is used only to decide where dividers go. In the row modifier, padding
            // comes after clickableRipple, so the ripple and the tap area cover the padded row.
            items.forEachIndexed { index, category ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .trackImpression(category)
                        .clickableRipple { onEvent(category.target) }
                        .padding(Spacing.spaceM),
                    horizontalArrangement = Arrangement.spacedBy(Spacing.spaceM),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A row without an image starts with its text column. An image that is present
                    // is cropped into a square of space7xl with small rounded corners.
                    category.leadingImage?.let { url ->
                        AsyncImage(
                            model = url,
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier
                                .size(Spacing.space7xl)
                                .clip(RoundedCornerShape(TiendaDimensions.cornerRadiusSmall)),
                        )
                    }
                    // Weight 1 gives the texts all the width left beside the image.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(text = category.title, style = TiendaTheme.typography.title, color = colors.text.primary)
                        // The count is already text and is shown as given. A null count hides the
                        // line.
                        category.totalItems?.let {
                            Text(text = it, style = TiendaTheme.typography.body, color = colors.text.secondary)
                        }
                    }
                }
                // Dividers go only between rows. With three categories lastIndex is 2, so dividers
                // follow rows 0 and 1. One category gets no divider, and an empty list leaves an
                // empty card.
                if (index < items.lastIndex) KDivider()
            }
        }
    }
}
