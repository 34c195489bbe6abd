/*
 * Draws one tag row and builds its navigation target. A tap wraps a recipe list for the tag's
 * title and id in a destination carrying the recipe-category analytics screen name, and sends it
 * to onEvent as Navigate.
 */
package no.norsatix.tienda.feature.recipe.cell

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.belretec.messenger.support.AnalyticsDestinations
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.RecipeList
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.clickableRipple
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.feature.recipe.list.RecipeListType
import no.norsatix.tienda.feature.recipe.model.RecipeTagUiItem

/**
 * One recipe tag as a list row: its icon, when it has one, and its title. A tap opens the list of
 * the tag's recipes.
 */
@Composable
fun RecipeTagListItem(
    item: RecipeTagUiItem,
    imageLoader: ImageLoader,
    onEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Order matters here: background and ripple come before padding, so the whole padded area is
    // tappable and highlighted, not just the content.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(TiendaTheme.semanticColors.background.primary)
            .clickableRipple(onClick = { onEvent(Navigate(tagNavigation(item))) })
            .padding(horizontal = Spacing.spaceL, vertical = Spacing.spaceM),
        horizontalArrangement = Arrangement.spacedBy(Spacing.spaceM),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Without an icon URL the row starts directly with the title, and no spacing gap is left
        // for the missing image.
        item.iconUrl?.let {
            AsyncImage(
                model = it,
                contentDescription = null,
                imageLoader = imageLoader.coilImageLoader,
                modifier = Modifier.size(TAG_ICON_SIZE),
            )
        }
        Text(
            text = item.title,
            style = TiendaTheme.typography.body,
            color = TiendaTheme.semanticColors.text.primary,
        )
    }
}

/**
 * The image gets this fixed box whatever size the loaded picture has.
 */
private val TAG_ICON_SIZE = 24.dp

/**
 * The list title is the tag's title and the list type carries the tag's id. A new direction is
 * built on every tap.
 */
private fun tagNavigation(item: RecipeTagUiItem): Navigation = Navigation.Direction(
    AnalyticsDestinations.asDestinationWithAnalytics(
        RecipeList(title = item.title, type = RecipeListType.RecipesTag(item.id)),
        analyticsScreenName = R.string.analytics_screen_recipe_category,
    ),
)
