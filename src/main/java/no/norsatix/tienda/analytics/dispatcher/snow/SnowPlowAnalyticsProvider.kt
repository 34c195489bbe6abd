package no.norsatix.tienda.analytics.dispatcher.snow

import com.snowplowanalytics.snowplow.controller.TrackerController
import com.snowplowanalytics.snowplow.event.SelfDescribing
import com.snowplowanalytics.snowplow.payload.SelfDescribingJson
import no.norsatix.tienda.analytics.events.base.AnalyticsEvent
import no.norsatix.tienda.analytics.events.context.EventContext
import no.norsatix.tienda.analytics.model.AnalyticsProvider

/**
 * Sends every event through the tracker as a self-describing event: an [UnstructuredEvent] under its
 * own schema with its contexts, any other event under the app's schema of its name, without contexts.
 */
class SnowPlowAnalyticsProvider(
    private val collectorAddress: () -> String,
    private val createTracker: (String) -> TrackerController,
) : AnalyticsProvider {

    private var tracker: TrackerController? = null

    override fun track(event: AnalyticsEvent) {
        tracker().track(toTrackerEvent(event))
    }

    /** The tracker of the collector at the server address set now (a debug switch of server changes it). */
    @Synchronized
    private fun tracker(): TrackerController {
        val address = collectorAddress()
        return tracker?.takeIf { it.endpoint.startsWith(address) } ?: createTracker(address).also { tracker = it }
    }

    fun toTrackerEvent(event: AnalyticsEvent): SelfDescribing {
        val name = event.getEventName(this)
        val schema = (event as? UnstructuredEvent)?.schema ?: appSchema(name)
        val contexts = (event as? UnstructuredEvent)?.eventContexts.orEmpty()
        return SelfDescribing(schema, event.getEventExtras(this)).apply {
            entities(contexts.map { SelfDescribingJson(appSchema(it.contextName()), it.toMap()) })
        }
    }

    private fun appSchema(name: String) = "iglu:$VENDOR/$name/jsonschema/1-0-0"

    /** LocationContext -> location_context. */
    private fun EventContext.contextName() =
        this::class.java.simpleName.replace(Regex("(?<=[a-z])(?=[A-Z])"), "_").lowercase()

    companion object {
        const val VENDOR = "no.norsatix.tienda"
        const val NAMESPACE = "tienda"
    }
}
