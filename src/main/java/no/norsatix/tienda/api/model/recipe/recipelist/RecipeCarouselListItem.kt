package no.norsatix.tienda.api.model.recipe.recipelist

import no.norsatix.tienda.api.model.recipe.RecipePlanWrapperDto

/**
 * A plan carousel; a null plan is skipped when mapped. extended shows the tiles in their extended
 * form and keeps the carousel from offering to expand.
 */
data class RecipeCarouselListItem(
    val plan: RecipePlanWrapperDto?,
    val extended: Boolean,
) : RecipeData
