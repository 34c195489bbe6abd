package no.norsatix.tienda.analytics.events.context

import java.io.Serializable as JavaSerializable
import kotlinx.serialization.Serializable

/**
 * The dinner list an event concerns: the builder session it was made in, its title, its id once
 * saved, and its products. It is also sent as the context of a created or changed list.
 */
@Serializable
data class DinnerListContext(
    val dinnerBuilderId: String,
    val title: String,
    val listId: Int? = null,
    val products: List<ProductAndQuantity>,
) : EventContext, JavaSerializable {
    override fun toMap(): Map<String, Any> = buildMap {
        put("dinnerBuilderId", dinnerBuilderId)
        put("title", title)
        listId?.let { put("listId", it) }
        put("products", products.map { it.toMap() })
    }
}
