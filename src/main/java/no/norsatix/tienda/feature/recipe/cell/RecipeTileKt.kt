/*
 * Renders a recipe tile whose taps become UI events passed to the caller's onEvent callback. A
 * click emits a search-click analytics event, then a navigation to the recipe detail screen. A
 * long click opens the recipe image in an image viewer. The image loader and resource helper
 * default to Koin injection.
 */
package no.norsatix.tienda.feature.recipe.cell

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ramcosta.composedestinations.generated.destinations.RecipeDetailDestination
import com.belretec.messenger.support.ImageViewerDestination
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.R
import no.norsatix.tienda.analytics.events.model.MixedSearchClickData
import no.norsatix.tienda.api.model.search.SearchResultType
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.RecipeDetail
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KRecipeTile
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.feature.recipe.model.RecipeUiItem
import org.koin.compose.koinInject

@Composable
fun RecipeTile(
    item: RecipeUiItem,
    modifier: Modifier = Modifier,
    loader: ImageLoader = koinInject(),
    helper: ResourceHelper = koinInject(),
    onEvent: (UiEvent) -> Unit,
) {
    KRecipeTile(
        item = item,
        onClick = { openRecipeDetail(onEvent, item) },
        modifier = modifier,
        imageLoader = loader,
        resourceHelper = helper,
        onLongClick = { openImage(onEvent, item) },
    )
}

private fun openRecipeDetail(onEvent: (UiEvent) -> Unit, item: RecipeUiItem) {
    // The analytics event goes out before navigation. Both resource type and source use the recipe
    // search-result type, and the id is sent as text.
    onEvent.invoke(
        MixedSearchClickData(
            resourceType = SearchResultType.RECIPE.value,
            resourceValue = item.id.toString(),
            fromSource = SearchResultType.RECIPE.value,
        )
    )

    // The detail destination receives the recipe's id, title and image URL, along with the
    // analytics screen-name string resource.
    onEvent.invoke(
        Navigation.Direction(
            direction = RecipeDetailDestination(
                RecipeDetail(
                    recipeId = item.id,
                    title = item.title,
                    imageUrl = item.imageUrl
                ), R.string.analytics_screen_recipe_detail
            )
        )
    )
}

private fun openImage(onEvent: (UiEvent) -> Unit, item: RecipeUiItem) {
    // If the image URL is null, the long click emits nothing.
    item.imageUrl?.let {
        onEvent(
            Navigation.Direction(
                direction = ImageViewerDestination.route(
                    image = it,
                    consecutive = true
                )
            )
        )
    }
}
