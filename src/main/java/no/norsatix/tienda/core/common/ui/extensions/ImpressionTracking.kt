package no.norsatix.tienda.core.common.ui.extensions

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.analytics.events.base.AnalyticsEvent
import no.norsatix.tienda.analytics.events.base.Viewable
import no.norsatix.tienda.analytics.model.AnalyticsProvider
import org.koin.compose.koinInject

/**
 * Records one impression of [viewable] (its name and viewable map) through [AnalyticsHelper] when
 * it is first shown; a viewable in [Viewable.State.SKIP] is not recorded.
 */
fun Modifier.trackImpression(viewable: Viewable): Modifier = composed {
    val analyticsHelper: AnalyticsHelper = koinInject()
    LaunchedEffect(viewable) {
        if (viewable.viewableState == Viewable.State.TRACK) {
            analyticsHelper.track(ImpressionEvent(viewable))
        }
    }
    this
}

private class ImpressionEvent(private val viewable: Viewable) : AnalyticsEvent {
    override fun getEventName(provider: AnalyticsProvider): String = viewable.eventName

    override fun getEventExtras(provider: AnalyticsProvider): Map<String, Any> = viewable.toViewableMap()
}
