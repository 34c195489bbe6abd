/*
 * Describes a category view for viewability tracking by passing a fixed schema, event name,
 * property map and context list to the ViewableData constructor.
 */
package no.norsatix.tienda.analytics.events.impression

import no.norsatix.tienda.analytics.events.base.ViewableData
import no.norsatix.tienda.analytics.events.context.LocationContext
import no.norsatix.tienda.api.model.blocks.TrackingPropertiesDto

/**
 * A numeric id is sent as a Long and any other id as text, e.g. "42" becomes 42L and "fruit" stays
 * "fruit".
 */
class CategoryViewableData(
    private val id: String,
    private val title: String,
    private val trackingProperties: TrackingPropertiesDto?
) : ViewableData(
    "iglu:com.oda/category_viewed/jsonschema/1-0-0",
    "category_viewed",
    mapOf(
        "productCategoryId" to (id.toLongOrNull() ?: id),
        "productCategoryName" to title,
    ),
    listOf(
        trackingProperties?.let {
            /**
             * The context list always has one element. It is null unless both trackingProperties
             * and its location are set, and a missing locationDetail becomes "".
             */
            trackingProperties.location?.let { location ->
                LocationContext(
                    location,
                    trackingProperties.locationDetail ?: "",
                    trackingProperties.locationType,
                    trackingProperties.locationId
                )
            }
        }
    )
)
