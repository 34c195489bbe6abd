/*
 * Serializable body mapping each product id to the quantity to remove, encoded as one JSON object.
 */
package no.norsatix.tienda.api.model.orders

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoveItemsDto(
    @SerialName("product_ids_and_quantities")
    val productIdsAndQuantities: Map<Int, Int>,
)
