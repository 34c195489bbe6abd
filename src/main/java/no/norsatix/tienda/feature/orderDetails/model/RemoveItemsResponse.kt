/*
 * Result of removing items: success with the first deleted id and an order-cancelled flag, or
 * error.
 */
package no.norsatix.tienda.feature.orderDetails.model

sealed interface RemoveItemsResponse {
    data class Success(val firstDeletedId: Int, val orderCancelled: Boolean) : RemoveItemsResponse
    data object Error : RemoveItemsResponse
}
