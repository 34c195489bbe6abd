/*
 * Click data for search whose action defaults to navigate_to. Its location context is always built
 * here with location "Search", so callers never pass a LocationContext.
 */
package no.norsatix.tienda.analytics.events.model

import no.norsatix.tienda.analytics.events.context.LocationContext

/**
 * fromSource is private and reaches the event only as the locationDetail. It may be null.
 */
class MixedSearchClickData(
    override val action: String = "navigate_to",
    override val resourceType: String,
    override val resourceValue: String,
    override val elementType: String? = null,
    override val elementId: String? = null,
    private val fromSource: String?
) : ClickEventData(
    action = action,
    resourceType = resourceType,
    resourceValue = resourceValue,
    elementType = elementType,
    elementId = elementId,
    locationContext = LocationContext(
        location = "Search",
        locationDetail = fromSource
    )
)
