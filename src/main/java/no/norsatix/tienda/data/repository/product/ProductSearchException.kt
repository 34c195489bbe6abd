package no.norsatix.tienda.data.repository.product

import no.norsatix.tienda.api.base.NetworkErrorResponse
import no.norsatix.tienda.api.base.NetworkResponseException

/**
 * A product search request that failed; [errorResponse] tells why.
 */
class ProductSearchException(val errorResponse: NetworkErrorResponse<*>) :
    Exception("Product search failed", NetworkResponseException(errorResponse))
