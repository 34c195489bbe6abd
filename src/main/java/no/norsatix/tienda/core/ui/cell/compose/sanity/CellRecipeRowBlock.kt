/*
 * Adds a recipe row block as up to two full-width grid items: a header when there is a title or
 * text, then a sideways-scrolling row of tiles when there are recipes. The text here is a list of
 * plain strings drawn by SanityTextLines, not rich text, so it carries no styles or links.
 */
package no.norsatix.tienda.core.ui.cell.compose.sanity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.sanity.RecipeRowBlockUi
import no.norsatix.tienda.feature.recipe.cell.RecipeTile

/**
 * A recipe row across the grid: its title and text lines, then the recipe tiles in one row that
 * scrolls sideways. A tile opens its recipe on tap.
 */
fun LazyGridScope.cellRecipeRowBlock(
    item: RecipeRowBlockUi,
    onEvent: (UiEvent) -> Unit,
) {
    if (item.title != null || !item.textRaw.isNullOrEmpty()) {
        item(span = { GridItemSpan(maxLineSpan) }) {
            SanityBlockHeader(item.title) {
                item.textRaw?.let { SanityTextLines(it) }
            }
        }
    }
    // A null recipe list becomes empty, so null and empty both skip the row.
    val recipes = item.recipes.orEmpty()
    if (recipes.isNotEmpty()) {
        item(span = { GridItemSpan(maxLineSpan) }) {
            LazyRow(
                modifier = Modifier.padding(vertical = Spacing.spaceS),
                horizontalArrangement = Arrangement.spacedBy(Spacing.spaceM),
                contentPadding = PaddingValues(horizontal = getHorizontalPadding()),
            ) {
                // Keying by recipe id keeps each tile's state with its recipe, and LazyRow throws
                // if one list holds the same id twice. Every tile gets the same fixed width, so
                // tiles line up whatever their content.
                items(recipes, key = { it.id }) { recipe ->
                    RecipeTile(recipe, Modifier.width(RECIPE_TILE_WIDTH), onEvent = onEvent)
                }
            }
        }
    }
}

/**
 * A fixed tile width, spaced spaceM apart in the row.
 */
private val RECIPE_TILE_WIDTH = 180.dp
