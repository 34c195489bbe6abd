/*
 * Decodes an editorial page with three text blocks, a product block and a block of an unknown
 * kind. It maps the page with mapSanityCampaign together with the products already loaded. The
 * test checks the header row, the product order, and how text blocks are mirrored and given
 * highlight numbers. Only products 3 and 9 are passed in as loaded, so the block's product 99 has
 * nothing to map to.
 */
package no.norsatix.tienda.data.mapper

import no.norsatix.tienda.api.model.product.ProductDto
import no.norsatix.tienda.api.model.sanity.SanityDto
import no.norsatix.tienda.app.navigation.Serialization
import no.norsatix.tienda.core.helper.ResourceHelperImpl
import no.norsatix.tienda.core.ui.model.sanity.ProductBlockUi
import no.norsatix.tienda.core.ui.model.sanity.SanityHeaderUi
import no.norsatix.tienda.core.ui.model.sanity.TextBlockUi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** How an editorial page's blocks become the page's rows. */
@RunWith(RobolectricTestRunner::class)
class SanityMapperTest {

    private val resources = ResourceHelperImpl(RuntimeEnvironment.getApplication(), { "en" }, { "NO" }, { false })

    /**
     * Decoded with the app's Serialization Json once per test instance.
     */
    private val page = Serialization.instance().decodeFromString(
        SanityDto.serializer(),
        """{"data": {"allEditorialPage": [{"title": "Grill", "sections": [{"content": [
            {"type": "text_block", "title": "a", "media": {"media": [{"imageURL": "x"}]}},
            {"type": "text_block", "title": "b", "highlight": true},
            {"type": "text_block", "title": "c", "highlight": true, "media": {"media": [{"imageURL": "y"}]}},
            {"type": "product_block", "products": [{"product": {"id": 9}}, {"product": {"id": 99}}, {"product": {"id": 3}}]},
            {"type": "video_block"}
        ]}]}]}}""",
    )

    /**
     * A minimal product with only an id, a name and a currency.
     */
    private fun product(id: Int) = ProductDto(productId = id, name = "p$id", currencyCode = "NOK")

    @Test
    fun `the header comes first, a product block keeps its order and leaves out products not loaded, media text blocks alternate`() {
        // The loaded products are passed in the order 3, 9, while the block lists 9, 99, 3.
        val items = page.mapSanityCampaign("grill", resources, emptyMap(), listOf(product(3), product(9)), emptyList()).items
        assertEquals("Grill", (items.first() as SanityHeaderUi).title)
        // The row follows the block's order, 9 then 3, not the loaded list's order, and 99 is left
        // out.
        assertEquals(listOf(9, 3), items.filterIsInstance<ProductBlockUi>().single().products!!.map { it.id })
        val texts = items.filterIsInstance<TextBlockUi>()
        // the second text block with media is mirrored; highlights are counted among the highlighted only
        assertEquals(listOf(false, false, true), texts.map { it.isMirror })
        // a is not highlighted and gets null; b and c are the first and second highlighted blocks
        // and get 0 and 1. The five rows are the header, three text rows and one product row.
        assertEquals(listOf(null, 0, 1), texts.map { it.highlightIndex })
        // the unknown block kind adds no row
        assertEquals(5, items.size)
    }
}
