/*
 * Wraps the liked flag from a LikedByUserDto as a successful DataResult, never an error.
 */
package no.norsatix.tienda.data.repository.recipe

import no.norsatix.tienda.api.model.recipe.LikedByUserDto
import no.norsatix.tienda.data.model.DataResult

private suspend fun LikedByUserDto.likedByUserResult(): DataResult<Boolean> = DataResult.Success(value)
