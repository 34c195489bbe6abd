/*
 * Lists the actions the order details screen can send as UiEvent values, from refreshing an order
 * by id to opening and closing its bottom sheets and dialogs.
 */
package no.norsatix.tienda.feature.orderDetails

import no.norsatix.tienda.core.ui.model.UiEvent

sealed class OrderDetailsEvents : UiEvent {
    data class Refresh(val orderId: String) : OrderDetailsEvents()

    data object DownloadReceipt : OrderDetailsEvents()

    data object AddToCart : OrderDetailsEvents()

    data class ToggleDoorStepDelivery(val url: String, val enabled: Boolean) : OrderDetailsEvents()

    data object OpenOptionsBottomSheet : OrderDetailsEvents()

    data object CancelOrder : OrderDetailsEvents()

    /**
     * Emitted by the positive button of CancelOrderDialog, carrying the cancel URL taken from
     * CancelOrderAlert.
     */
    data class CancelOrderConfirmed(val url: String) : OrderDetailsEvents()

    data class ScrollTo(val idToScrollTo: Int, val scrollToTop: Boolean) : OrderDetailsEvents()

    data object ContactCustomerSupport : OrderDetailsEvents()

    data object DismissSheet : OrderDetailsEvents()

    data object DismissDialog : OrderDetailsEvents()
}
