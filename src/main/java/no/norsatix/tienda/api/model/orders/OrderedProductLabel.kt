package no.norsatix.tienda.api.model.orders

import kotlinx.serialization.Serializable

/**
 * A short label on an ordered product line, e.g. that it was not delivered.
 */
@Serializable
data class OrderedProductLabel(
    val title: String,
    val type: LabelType = LabelType.UNKNOWN,
)
