package no.norsatix.tienda.analytics.events.model

import no.norsatix.tienda.analytics.events.context.DinnerListContext
import no.norsatix.tienda.analytics.events.context.LocationContext

/**
 * One change of a product's quantity in a dinner list being built: the product, how many units
 * were added or removed, and the list (id once saved) and builder session it belongs to.
 */
data class ChangeDinnerListEventData(
    val builderSessionId: String,
    val productId: Int,
    val quantity: Int,
    val dinnerListId: Int? = null,
    val dinnerListContext: DinnerListContext,
    val locationContext: LocationContext,
)

/** The event's own fields by property name; the contexts are sent separately. */
fun ChangeDinnerListEventData.toMap(): Map<String, Any> = buildMap {
    put("builderSessionId", builderSessionId)
    put("productId", productId)
    put("quantity", quantity)
    dinnerListId?.let { put("dinnerListId", it) }
}
