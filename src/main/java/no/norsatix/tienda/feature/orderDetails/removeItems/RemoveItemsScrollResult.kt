package no.norsatix.tienda.feature.orderDetails.removeItems

import java.io.Serializable

/**
 * Handed back to the order details screen after items were removed: the first removed product, to
 * scroll to, and whether removing them cancelled the whole order.
 */
data class RemoveItemsScrollResult(
    val firstDeletedId: Int,
    val orderCancelled: Boolean,
) : Serializable
