/*
 * A serializable, open base for click analytics data: an action on a resource, with optional
 * element and location details. Subclasses override its properties to fix some values.
 */
package no.norsatix.tienda.analytics.events.model

import no.norsatix.tienda.core.ui.model.UiEvent
import kotlinx.serialization.Serializable
import no.norsatix.tienda.analytics.events.context.LocationContext

@Serializable
open class ClickEventData(
    open val action: String,
    open val resourceType: String,
    open val resourceValue: String,
    open val elementType: String? = null,
    open val elementId: String? = null,
    open val locationContext: LocationContext? = null
) : UiEvent
