/*
 * Returns the given paginated recipe DTO as a DataResult.Success, with no mapping or validation
 * applied.
 */
package no.norsatix.tienda.data.repository.recipe

import no.norsatix.tienda.api.model.recipe.RecipePaginatedResultWrapperDto
import no.norsatix.tienda.data.model.DataResult

internal suspend fun paginatedRecipesLikesSuccess(
    dto: RecipePaginatedResultWrapperDto
) = DataResult.Success(dto)
