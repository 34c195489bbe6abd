package no.norsatix.tienda.api.model.orders

import kotlinx.serialization.Serializable

/**
 * One titled entry of an order's info page.
 */
@Serializable
data class InfoDto(
    val title: String,
    val content: String,
)
