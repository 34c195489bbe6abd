/*
 * Click data where the caller supplies only the action and location. The resource type is fixed to
 * "category" and the resource value to a constant.
 */
package no.norsatix.tienda.analytics.events.model

import no.norsatix.tienda.analytics.events.context.LocationContext

data class LastOrderNextItemEventData(
    override val action: String,
    override val locationContext: LocationContext
) : ClickEventData(
    action = action,
    resourceType = "category",
    resourceValue = "next_steps_links_in_kickstart_order_modal",
    locationContext = locationContext
)
