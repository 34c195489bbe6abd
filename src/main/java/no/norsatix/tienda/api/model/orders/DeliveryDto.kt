package no.norsatix.tienda.api.model.orders

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Where and when an order is delivered and how far the delivery has come. tracking carries the
 * door-step delivery choice and the url that toggles it.
 */
@Serializable
data class DeliveryDto(
    @SerialName("delivery_address")
    val deliveryAddress: String,
    @SerialName("delivery_time")
    val deliveryTime: String,
    @SerialName("status_text")
    val statusText: String? = null,
    @SerialName("cutoff_text")
    val cutoffText: String? = null,
    @SerialName("delivery_image_url")
    val deliveryImageUrl: String? = null,
    val tracking: TrackingDto? = null,
) {
    @Serializable
    data class TrackingDto(
        @SerialName("step_name")
        val stepName: String? = null,
        @SerialName("doorstep_delivery_toggle_url")
        val doorstepDeliveryToggleUrl: String? = null,
        val data: TrackingDataDto? = null,
    )

    @Serializable
    data class TrackingDataDto(
        @SerialName("can_select_doorstep_delivery")
        val canSelectDoorstepDelivery: Boolean? = null,
        @SerialName("is_doorstep_delivery")
        val isDoorstepDelivery: Boolean = false,
        val subtitle: String? = null,
    )
}
