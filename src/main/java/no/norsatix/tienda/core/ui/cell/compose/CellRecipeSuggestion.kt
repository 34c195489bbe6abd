/*
 * Renders one recipe suggestion from a content block as a bordered recipe tile. It maps the
 * block's recipe data into the tile's item model and reports taps to the caller as a navigation
 * event.
 */
package no.norsatix.tienda.core.ui.cell.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.CardType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KRecipeTile
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.feature.recipe.model.RecipeUiItem
import no.norsatix.tienda.feature.recipe.toText
import org.koin.compose.koinInject

/**
 * The image loader and resource helper default to Koin injection, so callers pass them only to
 * override them, as in previews or tests.
 */
@Composable
fun CellRecipeSuggestion(
    recipeItem: BlockItemUi.RecipeSuggestionUi.RecipeItem,
    onEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier,
    imageLoader: ImageLoader = koinInject(),
    helper: ResourceHelper = koinInject(),
) {
    // The tile model is rebuilt on each composition. Difficulty becomes display text through the
    // resource helper, while the id and liked flag are fixed values rather than taken from the
    // suggestion. A tap sends Navigate, carrying the suggestion's own navigation target, to
    // onEvent.
    KRecipeTile(
        item = RecipeUiItem(
            0,
            title = recipeItem.title,
            cookingDifficulty = recipeItem.subtitle.difficulty.toText(helper),
            imageUrl = recipeItem.imageUrl,
            cookingDuration = recipeItem.subtitle.cookingDuration,
            isLikedByUser = true,
        ),
        onClick = { onEvent(Navigate(recipeItem.navigation)) },
        modifier = modifier.padding(Spacing.spacing),
        type = CardType.FILL_WITH_BORDER,
        imageLoader = imageLoader,
        resourceHelper = helper,
    )
}
