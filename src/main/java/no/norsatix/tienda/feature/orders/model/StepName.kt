/*
 * Names the steps an order's status banner can show, each holding a private lowercase string.
 */
package no.norsatix.tienda.feature.orders.model

enum class StepName(private val value: String) {
    DELIVERED(value = "delivered"),
    CONFIRMED(value = "confirmed"),
    SHIPPED(value = "shipped"),
    PROCESSING(value = "processing"),
    UNKNOWN(value = "unknown"),
}
