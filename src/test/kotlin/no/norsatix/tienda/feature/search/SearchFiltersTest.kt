/*
 * Runs FilterHelper through one sequence: filters are offered, switched on, switched off and then
 * cleared. After each step the test checks the query string the helper would send and how many
 * change events it has emitted.
 */
package no.norsatix.tienda.feature.search

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import no.norsatix.tienda.api.model.search.SearchFilter.FilterDto
import no.norsatix.tienda.feature.products.filter.FilterHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The search's filters: what a choice or a chip's removal sends with the next search, and when it searches again. */
@RunWith(RobolectricTestRunner::class)
class SearchFiltersTest {

    @Test
    fun `a filter turned on or off changes what is sent and searches again, offered or unchanged ones do not`() {
        val helper = FilterHelper()
        var changes = 0
        // Collects changes on an unconfined dispatcher, so the counter can be read right after
        // each setter call without any waiting.
        helper.changes.onEach { changes++ }.launchIn(CoroutineScope(Dispatchers.Unconfined))
        // Offering filters applies none of them, so the query stays null and no change is counted.
        helper.setFilters(listOf(FilterDto("brand", "Spice Co", "Spice Co"), FilterDto("sort", "name", "Name A-Z")))
        assertEquals(null to 0, helper.appliedFiltersQuery to changes)
        helper.setActive("brand:Spice Co", true)
        // Turning on a filter that is already on must not count. Two distinct activations give 2
        // changes, not 3.
        helper.setActive("brand:Spice Co", true)
        helper.setActive("sort:name", true)
        // Active ids are joined with commas in the order listed, and the space in the brand value
        // is sent as a plus sign.
        assertEquals("brand:Spice+Co,sort:name" to 2, helper.appliedFiltersQuery to changes)
        helper.setActive("brand:Spice Co", false)
        assertEquals("sort:name" to 3, helper.appliedFiltersQuery to changes)
        // Clearing counts as one more change and sets the query back to null, not to an empty
        // string.
        helper.clear()
        assertEquals(null to 4, helper.appliedFiltersQuery to changes)
    }
}
