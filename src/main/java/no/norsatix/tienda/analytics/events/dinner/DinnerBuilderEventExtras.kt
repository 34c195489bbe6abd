package no.norsatix.tienda.analytics.events.dinner

import no.norsatix.tienda.analytics.events.context.DinnerListContext
import no.norsatix.tienda.analytics.events.context.LocationContext

/**
 * Properties every dinner builder session event carries: the session, whether it creates or edits
 * a dinner, where it happened and, when known, the dinner list.
 */
internal fun dinnerBuilderSessionExtras(
    builderSessionId: String,
    mode: String,
    location: LocationContext,
    dinnerListContext: DinnerListContext?,
): MutableMap<String, Any> =
    mutableMapOf<String, Any>(
        "builderSessionId" to builderSessionId,
        "mode" to mode,
    ).apply {
        putAll(location.toMap())
        dinnerListContext?.let { putAll(it.toMap()) }
    }
