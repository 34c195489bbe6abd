package no.norsatix.tienda.api.model.orders

import kotlinx.serialization.Serializable

/**
 * An action the order offers, e.g. filing a complaint; description is the text under its title.
 */
@Serializable
data class OrderActionDto(
    val kind: OrderActionKindDto = OrderActionKindDto.UNKNOWN,
    val title: String,
    val description: String? = null,
)
