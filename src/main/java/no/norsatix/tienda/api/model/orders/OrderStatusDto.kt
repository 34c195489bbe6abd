/*
 * Holds an order's status as decoded from JSON with kotlinx.serialization: display texts, payment
 * state, flags for reordering and filing complaints, and alert, cancel and action sub-objects that
 * may be null.
 */
package no.norsatix.tienda.api.model.orders

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON keys come from the SerialName annotations, so cancelOrderAlert is read from
 * cancel_alert_record. Content and title have no annotation and use their property names as keys.
 */
@Serializable
data class OrderStatusDto(
    @SerialName("alert_banner")
    val alertBanner: OrderDetailsAlertBannerDto?,
    @SerialName("cancel_payment_button")
    val cancelPaymentButton: CancelPaymentButtonDto?,
    @SerialName("cancel_alert_record")
    val cancelOrderAlert: CancelOrderAlertDto?,
    val content: String,
    @SerialName("payment_status")
    val paymentStatusText: String,
    val title: String,
    @SerialName("payment_status_state")
    val paymentStatusState: String,
    @SerialName("can_be_ordered_again")
    val canBeOrderedAgain: Boolean,
    @SerialName("can_file_order_complaint")
    val canFileOrderComplaint: Boolean,
    @SerialName("primary_action")
    val primaryAction: OrderActionDto?,
    @SerialName("remove_from_order_cutoff_text")
    val removeFromOrderCutoffText: String?,
)
