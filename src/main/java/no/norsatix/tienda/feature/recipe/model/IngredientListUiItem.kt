package no.norsatix.tienda.feature.recipe.model

/**
 * The ingredient rows of a recipe followed by its price and portion summary.
 */
data class IngredientListUiItem(
    val ingredients: List<IngredientUiItem>,
    val summary: RecipeSummary,
)
