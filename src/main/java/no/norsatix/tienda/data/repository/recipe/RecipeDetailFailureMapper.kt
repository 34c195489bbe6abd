package no.norsatix.tienda.data.repository.recipe

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.recipe.RecipeDto
import no.norsatix.tienda.data.model.DataResult

/**
 * Turns a failed recipe detail call, for the default or another portion count, into an error that
 * carries the error response.
 */
internal val recipeDetailFailureMapper: (NetworkResponse.Failure) -> DataResult<RecipeDto> = {
    DataResult.Error(exception = RecipeException(it.errorResponse))
}
