/*
 * Serializable alert holding title and content text plus one required CancelOrderAlertButton.
 */
package no.norsatix.tienda.api.model.orders

import kotlinx.serialization.Serializable

@Serializable
data class CancelOrderAlertDto(
    val button: CancelOrderAlertButton,
    val content: String,
    val title: String,
)
