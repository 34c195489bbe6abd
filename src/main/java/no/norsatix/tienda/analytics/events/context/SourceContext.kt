package no.norsatix.tienda.analytics.events.context

/** The source, by its UUID, that an event's product came from. */
data class SourceContext(val sourceUUID: String) : EventContext {
    override fun toMap(): Map<String, Any> = mapOf("sourceUUID" to sourceUUID)
}
