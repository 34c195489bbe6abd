package no.norsatix.tienda.feature.orderDetails.model

/**
 * One quantity that can be complained about for a product.
 */
data class ComplaintQuantity(
    val quantity: Int,
)
