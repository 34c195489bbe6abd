package no.norsatix.tienda.core.common.ui.extensions

import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import no.norsatix.tienda.analytics.ViewableImpressionService
import no.norsatix.tienda.analytics.events.base.Viewable
import org.koin.compose.koinInject

/**
 * Reports [viewable] to the [ViewableImpressionService] while at least half of it is inside the
 * window, and as hidden once it leaves the window or the composition.
 */
fun Modifier.trackImpression(viewable: Viewable): Modifier = composed {
    val service: ViewableImpressionService = koinInject()
    DisposableEffect(viewable) {
        onDispose { service.onHidden(viewable) }
    }
    onGloballyPositioned { coordinates ->
        val bounds = coordinates.boundsInWindow()
        val area = coordinates.size.width.toFloat() * coordinates.size.height
        if (area > 0 && bounds.width * bounds.height * 2 >= area) service.onVisible(viewable) else service.onHidden(viewable)
    }
}
