package no.norsatix.tienda.api.model.recipe.recipelist

/**
 * Marks the entries of the recipes page list (headers, chips, carousels, tags, recipes, saved
 * dinners); RecipeMapper's toUiList turns each kind into its own UI item.
 */
interface RecipeData
