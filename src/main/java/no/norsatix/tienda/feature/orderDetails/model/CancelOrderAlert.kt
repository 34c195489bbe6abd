/*
 * Holds the texts and link target for an order-cancellation alert.
 */
package no.norsatix.tienda.feature.orderDetails.model

data class CancelOrderAlert(
    val title: String,
    val description: String,
    val btnText: String,
    val url: String,
)
