/*
 * Draws a recipe carousel: a title header followed by a horizontally scrolling row of recipe tiles
 * that snaps to each tile. RecipeCarousel reads the available width, then passes the same item and
 * onEvent callback to CarouselHeader and to every RecipeTile. Clicks from any part of the carousel
 * therefore reach the caller through a single event channel.
 */
package no.norsatix.tienda.feature.recipe.cell

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.feature.recipe.generateViewAllCarouselNavigation
import no.norsatix.tienda.feature.recipe.model.RecipeCarouselUiItem
import org.koin.compose.koinInject

@Composable
fun RecipeCarousel(
    item: RecipeCarouselUiItem,
    resourceHelper: ResourceHelper = koinInject(),
    onEvent: (UiEvent) -> Unit = {},
) {
    BoxWithConstraints {
        // Narrow screens show one tile at a time, wider screens two.
        val itemFraction = if (maxWidth < 600.dp) 0.92f else 0.46f

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(Spacing.space3xl))

            CarouselHeader(
                item = item,
                helper = resourceHelper,
                onEvent = onEvent,
            )

            Spacer(modifier = Modifier.height(Spacing.spaceL))

            // The LazyRow and the snap fling behavior must share this one state so that a fling
            // comes to rest on a tile edge. Because it is remembered, the scroll position survives
            // recomposition.
            val listState = rememberLazyListState()
            LazyRow(
                state = listState,
                horizontalArrangement = Arrangement.spacedBy(Spacing.spaceM),
                contentPadding = PaddingValues(horizontal = Spacing.spaceL),
                flingBehavior = rememberSnapFlingBehavior(listState),
            ) {
                // When the recipe list is empty, the header still shows above an empty row.
                items(item.planUiItem.recipes) { recipe ->
                    RecipeTile(
                        recipe,
                        Modifier.fillParentMaxWidth(itemFraction),
                        onEvent = onEvent,
                    )
                }
            }
        }
    }
}

/**
 * Lays out the carousel title and, when enabled, a link that emits a navigation event.
 */
@Composable
private fun CarouselHeader(
    item: RecipeCarouselUiItem,
    helper: ResourceHelper,
    onEvent: (UiEvent) -> Unit = {},
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = Spacing.spaceL),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = item.planUiItem.title,
            style = TiendaTheme.typography.titleMedium,
            color = TiendaTheme.semanticColors.text.primary,
            modifier = Modifier.weight(1f, fill = true),
        )

        // When showViewAll is false, the row contains only the title.
        if (item.showViewAll) {
            Text(
                text = helper.getString(R.string.recipe_header_right_action_title),
                style = TiendaTheme.typography.labelLarge,
                color = TiendaTheme.semanticColors.action.primary,
                modifier =
                    Modifier.clickable(
                        interactionSource = androidx.compose.runtime.remember { MutableInteractionSource() },
                        indication = null,
                    ) {
                        // The navigation target is built from the whole carousel item, not from a
                        // single recipe.
                        onEvent(Navigate(generateViewAllCarouselNavigation(item)))
                    },
            )
        }
    }
}
