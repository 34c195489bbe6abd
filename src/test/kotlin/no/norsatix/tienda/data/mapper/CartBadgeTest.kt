/*
 * Calls toCartBadge on cart states with the previous count, and checks the badge text, value,
 * loading flag and accessibility description. A previous count of -1 is the first load, where no
 * change is announced. Later loads announce the difference between the counts.
 */
package no.norsatix.tienda.data.mapper

import org.robolectric.RuntimeEnvironment
import no.norsatix.tienda.api.model.cart.CartDto
import no.norsatix.tienda.core.helper.ResourceHelperImpl
import no.norsatix.tienda.data.repository.cart.CartStateModel
import no.norsatix.tienda.data.repository.cart.CartStateRequestOnGoing
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The cart tab's badge: its count text, loading state and the announcement of each change. */
@RunWith(RobolectricTestRunner::class)
class CartBadgeTest {

    /**
     * Built on the Robolectric application, so the announcement strings come from the app's real
     * resources.
     */
    private val resources = ResourceHelperImpl(RuntimeEnvironment.getApplication(), { "en" }, { "NO" }, { false })

    /**
     * A cart state where only the item count is set.
     */
    private fun cart(count: Int) = CartStateModel(CartDto(quantityCount = count))

    @Test
    fun `the first load shows the count without announcing a change`() {
        // With -1 as the previous count, the text and value are 3 and the description stays empty.
        val badge = cart(3).toCartBadge(resources, -1)
        assertEquals("3", badge.badgeText)
        assertEquals("", badge.description)
        assertEquals(3, badge.badgeValue)
    }

    @Test
    fun `later loads announce what was added or removed`() {
        val added = cart(5).toCartBadge(resources, 3)
        val removed = cart(3).toCartBadge(resources, 5)
        // Going from 3 to 5 announces 2 added, and going from 5 to 3 announces 2 removed; in both
        // cases the number is the difference.
        assertEquals(resources.getString(no.norsatix.tienda.R.string.cart_item_added_accessibility_announcement, 2), added.description)
        assertEquals(resources.getString(no.norsatix.tienda.R.string.cart_item_removed_accessibility_announcement, 2), removed.description)
    }

    @Test
    fun `an empty cart shows nothing, a large one is capped, a request in flight blanks the count`() {
        // A count of 0 shows no text, even though the previous count was 2.
        assertEquals("", cart(0).toCartBadge(resources, 2).badgeText)
        // 120 items shows "99+".
        assertEquals("99+", cart(120).toCartBadge(resources, 120).badgeText)
        // While a request is in flight, the text is three spaces and isLoading is true; the
        // previous count of 12 is not shown.
        val pending = CartStateRequestOnGoing().toCartBadge(resources, 12)
        assertEquals("   ", pending.badgeText)
        assertEquals(true, pending.isLoading)
    }
}
