package no.norsatix.tienda.data.repository.recipe

import no.norsatix.tienda.api.base.NetworkErrorResponse
import no.norsatix.tienda.api.base.NetworkResponseException

/**
 * A failed recipe call; [errorResponse] says how it failed.
 */
class RecipeException(errorResponse: NetworkErrorResponse<*>) : Exception(
    NetworkResponseException(errorResponse).message,
    NetworkResponseException(errorResponse).cause,
) {
    val errorResponse: NetworkErrorResponse<*> = errorResponse
}
