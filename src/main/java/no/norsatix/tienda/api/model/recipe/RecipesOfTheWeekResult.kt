/*
 * Pairs a list of RecipeData items with an OnboardingDto that may be null.
 */
package no.norsatix.tienda.api.model.recipe

import no.norsatix.tienda.api.model.blocks.OnboardingDto
import no.norsatix.tienda.api.model.recipe.recipelist.RecipeData

data class RecipesOfTheWeekResult(
    val recipeData: List<RecipeData>,
    val onboardingDto: OnboardingDto?
)
