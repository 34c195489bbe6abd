package no.norsatix.tienda.api.model.recipe.recipelist

/**
 * The row of pills at the top of the recipes page, kept in the given order.
 */
data class ChipListItem(val chips: List<ChipItem>) : RecipeData
