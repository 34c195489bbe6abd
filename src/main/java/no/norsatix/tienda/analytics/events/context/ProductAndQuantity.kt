package no.norsatix.tienda.analytics.events.context

import java.io.Serializable as JavaSerializable
import kotlinx.serialization.Serializable

/** One product of a dinner list and how many of it the list holds. */
@Serializable
data class ProductAndQuantity(
    val productId: Int,
    val quantity: Int,
) : JavaSerializable {
    fun toMap(): Map<String, Any> = mapOf(
        "productId" to productId,
        "quantity" to quantity,
    )
}
