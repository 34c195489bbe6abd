/*
 * Puts the paginated recipe DTO, untouched, into a DataResult.Success and returns it to the
 * caller.
 */
package no.norsatix.tienda.data.repository.recipe

import no.norsatix.tienda.api.model.recipe.RecipePaginatedResultWrapperDto
import no.norsatix.tienda.data.model.DataResult

internal suspend fun paginatedRecipesNextPageSuccess(
    dto: RecipePaginatedResultWrapperDto
) = DataResult.Success(dto)
