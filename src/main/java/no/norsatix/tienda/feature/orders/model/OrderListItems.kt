/*
 * Defines the order rows a generic list can hold; the sealed class has one row type, bundling an
 * order's formatted payment, address, delivery, status banner and number.
 */
package no.norsatix.tienda.feature.orders.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.feature.orderDetails.model.CancelOrderAlert
import no.norsatix.tienda.feature.orderDetails.model.OrderDetailsUIItems
import no.norsatix.tienda.feature.orderDetails.model.PaymentStatus

sealed class OrderListItems : GenericListItem {
    /**
     * Status, cut-off text and cancel info are private and readable only here, yet as constructor
     * properties they still count in equality and copy.
     */
    data class OrderContentUi(
        val paymentStatusText: String,
        val paymentStatus: PaymentStatus,
        val address: String,
        val deliveryTime: String,
        private val status: String,
        val statusBanner: StatusBanner,
        val orderNumber: String,
        private val cutOffText: String? = null,
        override val title: String? = null,
        override val requestAccessibilityFocus: Boolean = true,
        val doorStepDelivery: OrderDetailsUIItems.DoorStepDeliveryInfo?,
        private val cancelOrderInfo: CancelOrderAlert?,
        val amountInfo: String? = null,
    ) : OrderListItems()
}
