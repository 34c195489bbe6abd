/*
 * Models which bottom sheet the order details screen shows: none, an options sheet, or a
 * weight-reservation sheet.
 */
package no.norsatix.tienda.feature.orderDetails

import no.norsatix.tienda.feature.orderDetails.model.OrderDetailsAction

sealed class OrderDetailsBottomSheet {
    data object NoBottomSheet : OrderDetailsBottomSheet()

    /**
     * The nullable actions and image URL let this sheet be built even when those values are
     * absent.
     */
    data class OptionsBottomSheet(
        val itemCount: Int,
        val isOrderCancelable: Boolean,
        val orderAgainAction: OrderDetailsAction?,
        val fileReportAction: OrderDetailsAction?,
        val deliveryImageUrl: String? = null,
    ) : OrderDetailsBottomSheet()

    data class WeightReservationBottomSheet(
        val title: String?,
        val description: String,
    ) : OrderDetailsBottomSheet()
}
