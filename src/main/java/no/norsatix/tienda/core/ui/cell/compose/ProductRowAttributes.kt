package no.norsatix.tienda.core.ui.cell.compose

import androidx.compose.runtime.MutableState
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.SelectableProductItem
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.feature.products.events.ProductSelectedEvent
import no.norsatix.tienda.feature.recipe.detail.RecipeDetailViewModel
import no.norsatix.tienda.feature.recipe.model.IngredientUiItem

/**
 * What every part of a product row reads: the item, its optional ingredient or selection model,
 * the loaders and the event callback, and the row's shared check state.
 */
data class Attributes(
    val productItem: ProductListItem,
    val ingredientUiItem: IngredientUiItem?,
    val selectableProductItem: SelectableProductItem?,
    val imageLoader: ImageLoader,
    val resourceHelper: ResourceHelper,
    val onEvent: (UiEvent) -> Unit,
    val isSelected: MutableState<Boolean?>,
) {
    /**
     * The event a checkbox toggle sends, read after the new state is written: an ingredient
     * reports its id and check state, a selectable product reports itself; otherwise null.
     */
    val checkBoxEvent: UiEvent?
        get() = when {
            ingredientUiItem != null -> RecipeDetailViewModel.IngredientSelected(ingredientUiItem.id, isSelected.value == true)
            selectableProductItem != null -> ProductSelectedEvent(productItem)
            else -> null
        }
}
