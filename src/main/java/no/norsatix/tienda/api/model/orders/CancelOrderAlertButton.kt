/*
 * Serializable button with method, title and url strings, used as CancelOrderAlertDto's button.
 */
package no.norsatix.tienda.api.model.orders

import kotlinx.serialization.Serializable

@Serializable
data class CancelOrderAlertButton(
    val method: String,
    val title: String,
    val url: String,
)
