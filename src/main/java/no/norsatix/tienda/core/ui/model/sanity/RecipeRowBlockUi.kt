package no.norsatix.tienda.core.ui.model.sanity

import no.norsatix.tienda.feature.recipe.model.RecipeUiItem

/**
 * A row of recipes with an optional title and plain text lines.
 */
data class RecipeRowBlockUi(
    val title: String?,
    val textRaw: List<String>?,
    val recipes: List<RecipeUiItem>?,
) : SanityItemUi
