package no.norsatix.tienda.analytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import no.norsatix.tienda.analytics.dispatcher.snow.UnstructuredEvent
import no.norsatix.tienda.analytics.events.base.Viewable
import no.norsatix.tienda.analytics.events.context.EventContext
import no.norsatix.tienda.analytics.events.model.Impression
import no.norsatix.tienda.analytics.events.model.toMap
import no.norsatix.tienda.analytics.model.AnalyticsProvider
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.data.repository.base.feature.model.FeatureIdentifier
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository

/**
 * The service that impression tracking on screen items reports to: an item (with the
 * ViewableImpressions experiment on, and not in [Viewable.State.SKIP]) that stays visible for
 * [TIME_TO_TRACK_SECONDS] is tracked once, as its [Impression], for as long as the app runs.
 */
class ViewableImpressionService(
    private val analyticsHelper: AnalyticsHelper,
    private val configurationRepository: ConfigurationRepository,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
) {
    private val tracked = HashSet<String>()
    private val shown = HashMap<String, Job>()

    fun onVisible(viewable: Viewable) {
        if (viewable.viewableState == Viewable.State.SKIP) return
        if (!configurationRepository.isFeatureEnabled(FeatureIdentifier.Experiment.ViewableImpressions)) return
        val key = viewable.impressionKey()
        if (key in tracked || key in shown) return
        shown[key] = scope.launch {
            delay(TIME_TO_TRACK_SECONDS * 1000)
            shown.remove(key)
            tracked += key
            analyticsHelper.track(ImpressionEvent(Impression(viewable, TIME_TO_TRACK_SECONDS)))
        }
    }

    /** The item left the screen: an impression not tracked yet starts over when it comes back. */
    fun onHidden(viewable: Viewable) {
        shown.remove(viewable.impressionKey())?.cancel()
    }

    /** A list row is known by its item id (a product in two lists counts twice); anything else by its data. */
    private fun Viewable.impressionKey(): String =
        eventName + ":" + ((this as? GenericListItem)?.itemId ?: toViewableMap().toString())

    private class ImpressionEvent(private val impression: Impression) : UnstructuredEvent {
        override val schema: String get() = impression.viewableItem.viewableSchema
        override val eventContexts: List<EventContext> get() = impression.viewableItem.eventContexts

        override fun getEventName(provider: AnalyticsProvider): String = impression.viewableItem.eventName

        override fun getEventExtras(provider: AnalyticsProvider): Map<String, Any> =
            impression.toMap().filterValues { it != null }.mapValues { it.value!! }
    }

    companion object {
        const val TIME_TO_TRACK_SECONDS = 1L
    }
}
