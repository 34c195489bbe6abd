/*
 * Wraps a paginated recipe result DTO unchanged in DataResult.Success so callers receive a typed
 * success.
 */
package no.norsatix.tienda.data.repository.recipe

import no.norsatix.tienda.api.model.recipe.RecipePaginatedResultWrapperDto
import no.norsatix.tienda.data.model.DataResult

internal suspend fun allRecipesPaginatedSuccess(
    dto: RecipePaginatedResultWrapperDto
) = DataResult.Success(dto)
