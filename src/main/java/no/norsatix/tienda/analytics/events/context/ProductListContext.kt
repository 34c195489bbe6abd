package no.norsatix.tienda.analytics.events.context

/** The named product list an event's product was shown in. */
data class ProductListContext(val listName: String) : EventContext {
    override fun toMap(): Map<String, Any> = mapOf("listName" to listName)
}
