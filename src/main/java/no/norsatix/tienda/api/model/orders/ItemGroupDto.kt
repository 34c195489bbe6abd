package no.norsatix.tienda.api.model.orders

import kotlinx.serialization.Serializable

/**
 * A named group of ordered products that may be removed from an order.
 */
@Serializable
data class ItemGroupDto(
    val name: String,
    val items: List<OrderedProduct> = emptyList(),
)
