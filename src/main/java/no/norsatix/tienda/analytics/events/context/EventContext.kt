package no.norsatix.tienda.analytics.events.context

/**
 * Extra information attached to a tracked event, such as where it happened or which list it
 * concerns. A provider adds each context's map to the event's properties.
 */
interface EventContext {
    /** The context's values by property name; values that are not set are left out. */
    fun toMap(): Map<String, Any>
}
