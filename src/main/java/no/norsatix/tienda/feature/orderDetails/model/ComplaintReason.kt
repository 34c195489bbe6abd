package no.norsatix.tienda.feature.orderDetails.model

/**
 * One reason a product can be complained about: its id and the text shown for it.
 */
data class ComplaintReason(
    val id: String,
    val title: String,
)
