/*
 * Serializable order summary; gross_amount defaults to null, so payloads without that field still
 * decode.
 */
package no.norsatix.tienda.api.model.orders

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SummaryDto(
    val currency: String,
    val delivery: DeliveryDto,
    @SerialName("order_number")
    val orderNumber: String,
    val status: OrderStatusDto,
    @SerialName("gross_amount")
    val grossAmount: Double? = null,
)
