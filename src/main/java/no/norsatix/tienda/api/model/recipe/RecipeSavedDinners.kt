/*
 * Carries a list of ShopListDto values as a single RecipeData item.
 */
package no.norsatix.tienda.api.model.recipe

import no.norsatix.tienda.api.model.recipe.recipelist.RecipeData
import no.norsatix.tienda.api.model.shoplist.ShopListDto

data class RecipeSavedDinners(val list: List<ShopListDto>) : RecipeData
