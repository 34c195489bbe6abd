package no.norsatix.tienda.api.model.sanity

import kotlinx.serialization.Serializable

/**
 * A product picked on an editorial page, referenced by product id.
 */
@Serializable
data class ProductElement(
    val product: ProductReference,
)

@Serializable
data class ProductReference(
    val id: Int,
)
