/*
 * Pairs a product id with the complaint reasons and quantities offered for it.
 */
package no.norsatix.tienda.feature.orderDetails.model

data class ComplaintItem(
    val productId: Int,
    val possibleReasons: List<ComplaintReason>,
    val possibleQuantities: List<ComplaintQuantity>,
)
