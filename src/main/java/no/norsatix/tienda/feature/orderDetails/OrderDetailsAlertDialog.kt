/*
 * Models the alert dialog state of the order details screen: either no dialog or a cancel-order
 * confirmation whose buttons map straight to OrderDetailsEvents, so the dialog only emits events
 * and leaves their handling to whatever receives them.
 */
package no.norsatix.tienda.feature.orderDetails

import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.TiendaAlertDialogModel
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.feature.orderDetails.OrderDetailsEvents.CancelOrderConfirmed
import no.norsatix.tienda.feature.orderDetails.OrderDetailsEvents.DismissDialog
import no.norsatix.tienda.feature.orderDetails.model.CancelOrderAlert

sealed class OrderDetailsAlertDialog {
    data object NoDialog : OrderDetailsAlertDialog()

    class CancelOrderDialog(
        resourceHelper: ResourceHelper,
        orderCancelInfo: CancelOrderAlert
    ) : OrderDetailsAlertDialog() {
        /**
         * Built once at construction; the confirm button carries the alert's URL, while the deny
         * button and an outside dismissal both emit the same DismissDialog event.
         */
        val model = TiendaAlertDialogModel(
            title = orderCancelInfo.title,
            description = orderCancelInfo.description,
            positiveAction = orderCancelInfo.btnText,
            negativeAction = resourceHelper.getString(R.string.order_details_cancel_deny_action_title),
            onPositiveButtonClicked = CancelOrderConfirmed(url = orderCancelInfo.url),
            onNegativeButtonClicked = DismissDialog,
            onDismiss = DismissDialog
        )
    }
}
