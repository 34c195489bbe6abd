package no.norsatix.tienda.api.model.orders

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An unknown value decodes as UNKNOWN.
 */
@Serializable
enum class LabelType {
    @SerialName("not_delivered")
    NOT_DELIVERED,

    @SerialName("unknown")
    UNKNOWN,
}
