/*
 * Wraps a list of ingredient DTOs unchanged in DataResult.Success for callers that expect a
 * DataResult.
 */
package no.norsatix.tienda.data.repository.recipe

import no.norsatix.tienda.api.model.recipe.IngredientDto
import no.norsatix.tienda.data.model.DataResult

internal suspend fun ingredientsAlternativesSuccess(
    dto: List<IngredientDto>
) = DataResult.Success(dto)
