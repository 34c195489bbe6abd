/*
 * Converts analytics events into tracker events with SnowPlowAnalyticsProvider.toTrackerEvent and
 * checks their schema, data and entities. It also parses price text before discount through a
 * product's toViewableMap.
 */
package no.norsatix.tienda.analytics

import no.norsatix.tienda.analytics.dispatcher.snow.SnowPlowAnalyticsProvider
import no.norsatix.tienda.analytics.events.clicks.ClickEvent
import no.norsatix.tienda.analytics.events.context.DinnerListContext
import no.norsatix.tienda.analytics.events.context.LocationContext
import no.norsatix.tienda.analytics.events.context.ProductAndQuantity
import no.norsatix.tienda.analytics.events.dinner.RemoveFromDinnerEvent
import no.norsatix.tienda.analytics.events.model.ChangeDinnerListEventData
import no.norsatix.tienda.analytics.events.model.ClickEventData
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.producttile.getMockedProduct
import no.norsatix.tienda.core.ui.model.product.ProductPriceUi
import no.norsatix.tienda.core.ui.model.product.Text
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsRulesTest {

    /**
     * The second lambda throws, so the test fails if the provider tries to send anything.
     */
    private val provider = SnowPlowAnalyticsProvider({ "" }) { error("nothing is sent here") }

    @Test
    fun `a self-describing event keeps its schema and contexts, any other event gets the app's schema of its name`() {
        val location = LocationContext("Dinner builder", locationId = 7)
        val list = DinnerListContext("b1", "Curry night", 3, listOf(ProductAndQuantity(5, 2)))
        // Session "b1", product 5, quantity -1 and list 3; the list and location contexts travel
        // inside the same data object.
        val remove = RemoveFromDinnerEvent(ChangeDinnerListEventData("b1", 5, -1, 3, list, location))
        val sent = provider.toTrackerEvent(remove)
        assertEquals(remove.schema, sent.schema)
        // Only the four scalar fields become event data; the contexts are moved out into entities.
        assertEquals(mapOf("builderSessionId" to "b1", "productId" to 5, "quantity" to -1, "dinnerListId" to 3), sent.eventData.data)
        // Splitting a schema such as "iglu:<vendor>/location_context/jsonschema/1-0-0" on '/'
        // leaves "location_context" at index 1. The location entity comes first, then the list.
        assertEquals(listOf("location_context", "dinner_list_context"), sent.entities.map { it.schema.split('/')[1] })
        assertEquals(listOf(location.toMap(), list.toMap()), sent.entities.map { it.data })

        val click = provider.toTrackerEvent(ClickEvent(ClickEventData("navigate_to", "category", "2", locationContext = location)))
        // Without its own schema the event gets one built from its name, "click". The location is
        // folded into the data as "location" instead of becoming an entity.
        assertEquals("iglu:no.norsatix.tienda/click/jsonschema/1-0-0", click.schema)
        assertEquals(emptyList<Any>(), click.entities)
        assertEquals("Dinner builder", (click.eventData.data as Map<*, *>)["location"])
    }

    @Test
    fun `a discounted product's price before discount is read whole, grouped digits and the euro sign included`() {
        // The second Text of DiscountPriceUi holds the price before discount; before() returns
        // that price as parsed in the viewable map.
        fun before(text: String) = getMockedProduct(isSoldOut = false).copy(
            productPrice = ProductPriceUi.DiscountPriceUi(Text("99 kr", "99 kr"), Text(text, text), 99.0, 9.9, "kg"),
        ).toViewableMap()["preDiscountGrossPrice"]
        // "1 299,00 kr" gives 1299.0: space grouping and a comma decimal. "€12,50" and "12,50 €"
        // both give 12.5, whichever side the sign is on.
        assertEquals(listOf(1299.0, 29.9, 12.5, 12.5, 1299.0), listOf("1 299,00 kr", "29,90 kr", "€12,50", "12,50 €", "1 299,00 €").map(::before))
    }
}
