package no.norsatix.tienda.api.model.orders

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Turns door-step delivery of one order on or off.
 */
@Serializable
data class DoorStepDeliveryToggleDto(
    val enabled: Boolean,
    @SerialName("order_id")
    val orderId: String,
)
