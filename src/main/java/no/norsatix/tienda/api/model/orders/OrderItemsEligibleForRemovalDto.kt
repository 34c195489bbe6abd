/*
 * Models an order's removable item groups, with currency, optional cutoff text and an optional
 * total uncredited quantity.
 */
package no.norsatix.tienda.api.model.orders

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key items_groups, not item_groups, feeds itemGroups, so any renaming must keep the
 * SerialName.
 */
@Serializable
data class OrderItemsEligibleForRemovalDto(
    @SerialName("order_number") val orderNumber: String,
    @SerialName("cutoff_text") val cutoffText: String?,
    val currency: String,
    @SerialName("items_groups") val itemGroups: List<ItemGroupDto>,
    @SerialName("total_uncredited_quantity") val totalUncreditedQuantity: Int?
)
