package no.norsatix.tienda.feature.recipe.detail

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KTab
import no.norsatix.tienda.core.common.ui.compose.model.tab.TabUiModel
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.feature.recipe.model.RecipeDetailUi

/**
 * The tab row of the recipe (ingredients, how to), with [selectedIndex] selected; a tap hands the
 * index of the tab to [onTabSelected].
 */
@Composable
fun RecipeDetailTabs(
    recipeTabs: RecipeDetailUi.RecipeTabs,
    selectedIndex: Int,
    imageLoader: ImageLoader,
    onTabSelected: (Int) -> Unit,
) {
    KTab(
        tabUiModel = TabUiModel(selectedIndex, recipeTabs.tabs),
        imageLoader = imageLoader,
        modifier = Modifier.fillMaxWidth(),
        backgroundColor = TiendaTheme.semanticColors.background.primary,
        onTabClick = onTabSelected,
    )
}
