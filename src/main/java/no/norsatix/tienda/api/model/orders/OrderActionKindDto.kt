package no.norsatix.tienda.api.model.orders

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An unknown value decodes as UNKNOWN.
 */
@Serializable
enum class OrderActionKindDto {
    @SerialName("file_order_complaint")
    FILE_ORDER_COMPLAINT,

    @SerialName("unknown")
    UNKNOWN,
}
