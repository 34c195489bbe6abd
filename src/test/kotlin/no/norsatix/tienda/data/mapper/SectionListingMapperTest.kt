/*
 * Builds a SectionListingDto from the given sections and one product item, maps it with
 * mapUiModel, and checks which tab is selected and which page gets the items. Pages line up with
 * the sections by index, as the assertions read page 1 for section b.
 */
package no.norsatix.tienda.data.mapper

import kotlinx.coroutines.runBlocking
import no.norsatix.tienda.api.model.blocks.TrackingPropertiesDto
import no.norsatix.tienda.api.model.product.ProductDto
import no.norsatix.tienda.api.model.sectionlisting.SectionDto
import no.norsatix.tienda.api.model.sectionlisting.SectionListingDto
import no.norsatix.tienda.api.model.sectionlisting.SectionListingItemDto
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import no.norsatix.tienda.testing.NoLinks
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A section listing's tabs and which page gets the items. */
@RunWith(RobolectricTestRunner::class)
class SectionListingMapperTest {


    /**
     * Every listing carries the same single item, product 7, so the tests differ only in their
     * sections.
     */
    private fun listing(vararg sections: SectionDto) = runBlocking {
        SectionListingDto(
            sections = sections.toList(),
            items = listOf(SectionListingItemDto.ProductItem(ProductDto(productId = 7, name = "Bun", currencyCode = "NOK"))),
        ).mapUiModel(emptyMap(), TrackingPropertiesDto(), NoLinks)
    }

    @Test
    fun `the active section's page gets the items, and the first when none is active`() {
        // b is active, so index 1 is selected, page 0 stays empty and page 1 holds the product.
        val active = listing(SectionDto("a", "A"), SectionDto("b", "B", active = true))
        assertEquals(1, active.tiendaTab!!.selectedIndex)
        assertTrue(active.pages[0].isEmpty() && active.pages[1].any { it is ProductListItem })
        // With no section active, the first tab is selected and its page gets the product.
        val none = listing(SectionDto("a", "A"), SectionDto("b", "B"))
        assertEquals(0, none.tiendaTab!!.selectedIndex)
        assertTrue(none.pages[0].any { it is ProductListItem })
    }
}
