/*
 * Renders one recipe hit in the product search list as a clickable row: a fixed-size cropped
 * thumbnail, then a text column with a label line, the title, and optional duration and difficulty
 * pills. A click sends two events through onEvent, an analytics click and then a navigation
 * direction to the recipe detail, so the row itself holds no state and no navigator.
 */
package no.norsatix.tienda.feature.search.product

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.generated.destinations.RecipeDetailDestination
import no.norsatix.tienda.R
import no.norsatix.tienda.analytics.events.model.MixedSearchClickData
import no.norsatix.tienda.api.model.search.SearchResultType
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.RecipeDetail
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPill
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillSize
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillVariant
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.feature.search.model.SearchRecipeUiItem

/**
 * A recipe row in the search results: its image, a "recipe" label with the provider, the title
 * and the cooking time and difficulty. A click is tracked as a mixed-search click from the result
 * type searched, then opens the recipe.
 */
@Composable
fun SearchRecipe(
    item: SearchRecipeUiItem,
    imageLoader: ImageLoader,
    resourceHelper: ResourceHelper,
    onEvent: (UiEvent) -> Unit,
) {
    val recipe = item.recipe
    val colors = TiendaTheme.semanticColors
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.background.primary)
            .clickable {
                // Tracking goes out before navigation. Its source is item.details, the result type
                // that was searched, and its resource is the recipe id as text.
                onEvent(
                    MixedSearchClickData(
                        resourceType = SearchResultType.RECIPE.value,
                        resourceValue = recipe.id.toString(),
                        fromSource = item.details,
                    ),
                )
                // The detail destination carries the id, title and image url already known from
                // the hit, plus the analytics screen name resource for that screen.
                onEvent(
                    Navigation.Direction(
                        direction = RecipeDetailDestination(
                            RecipeDetail(recipeId = recipe.id, title = recipe.title, imageUrl = recipe.imageUrl),
                            R.string.analytics_screen_recipe_detail,
                        ),
                    ),
                )
            }
            .padding(horizontal = Spacing.standard, vertical = Spacing.spaceS),
        horizontalArrangement = Arrangement.spacedBy(Spacing.spaceM),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The image has a null content description because the title text beside it names the
        // recipe. The image background colour shows through wherever the image draws nothing, and
        // Crop fills the square without distortion by cutting off what overflows.
        AsyncImage(
            model = recipe.imageUrl,
            contentDescription = null,
            imageLoader = imageLoader.coilImageLoader,
            modifier = Modifier
                .size(RecipeImageSize)
                .clip(RoundedCornerShape(Spacing.spaceS))
                .background(colors.background.image),
            contentScale = ContentScale.Crop,
        )
        // Weight 1 lets the text column take the row's width left after the image and spacing, so
        // long titles are cut with an ellipsis instead of running past the edge.
        Column(modifier = Modifier.weight(1f)) {
            // listOfNotNull drops a missing provider name, so the line is either the recipe label
            // alone or the label and the provider joined by a middle dot.
            Text(
                text = listOfNotNull(resourceHelper.getString(R.string.recipe_title_single), recipe.providerName)
                    .joinToString(" · "),
                style = TiendaTheme.typography.bodySmall,
                color = colors.text.secondary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = recipe.title,
                style = TiendaTheme.typography.titleSmall,
                color = colors.text.primary,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // Null and blank values are both dropped. A recipe with a duration but an empty
            // difficulty shows one pill, and one with neither shows no pill row at all.
            val pills = listOfNotNull(recipe.cookingDuration, recipe.cookingDifficulty).filter { it.isNotBlank() }
            if (pills.isNotEmpty()) {
                Row(
                    modifier = Modifier.padding(top = Spacing.spaceXs),
                    horizontalArrangement = Arrangement.spacedBy(Spacing.spaceXs),
                ) {
                    pills.forEach { text ->
                        KPill(
                            text = text,
                            type = KPillType(variant = KPillVariant.Neutral, size = KPillSize.ExtraSmall),
                        )
                    }
                }
            }
        }
    }
}

/**
 * One size for both sides of every recipe thumbnail, which gives a square image.
 */
private val RecipeImageSize = 64.dp
