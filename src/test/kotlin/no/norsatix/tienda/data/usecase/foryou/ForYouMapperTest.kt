/*
 * Maps a For You response with two sections and one staples block for a chosen tab key, and merges
 * a further page of staples into it with mapWithMore. The response's staples hold products 1 and
 * 2, with a target to /more/1/. The further page repeats product 2, so the merge can be checked
 * for repeats.
 */
package no.norsatix.tienda.data.usecase.foryou

import kotlinx.coroutines.runBlocking
import no.norsatix.tienda.api.model.blocks.GetMoreResultDto
import no.norsatix.tienda.api.model.foryou.ForYouResponseDto
import no.norsatix.tienda.app.navigation.Serialization
import no.norsatix.tienda.api.model.blocks.BlockItemDto
import no.norsatix.tienda.feature.base.LoadingModel
import no.norsatix.tienda.core.helper.ResourceHelperImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import no.norsatix.tienda.testing.NoLinks
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The For You response as tabs and pages, and the next staples page merged into it. */
@RunWith(RobolectricTestRunner::class)
class ForYouMapperTest {

    private val resources = ResourceHelperImpl(RuntimeEnvironment.getApplication(), { "en" }, { "NO" }, { false })


    /**
     * The JSON of one product, e.g. product(2) gives id 2 named "P2" in NOK.
     */
    private fun product(id: Int) = """{"id": $id, "name": "P$id", "currency": "NOK"}"""

    /**
     * Decoded once per test instance with the app's Serialization Json.
     */
    private val response = Serialization.instance().decodeFromString(
        ForYouResponseDto.serializer(),
        """{"sections": [{"key": "a", "title": "A"}, {"key": "b", "title": "B"}],
            "blocks": [{"type": "staples", "id": "s", "chips": {"chips": []}, "products": [${product(1)}, ${product(2)}],
                        "target": {"uri": "/more/1/", "method": "LOAD_MORE"}}]}""",
    )

    @Test
    fun `the active tab gets the page, and an unknown key selects and fills the first tab`() {
        // Key "b" matches the second section, so index 1 is selected and page 0 holds only
        // LoadingModel.
        val second = runBlocking { response.map(NoLinks, resources, emptyMap(), "b") }
        assertEquals(1, second.tabUiModel.selectedIndex)
        assertEquals(listOf(LoadingModel), second.pages[0])
        // "gone" matches no section, so the first tab is selected and filled with rows rather than
        // LoadingModel.
        val unknown = runBlocking { response.map(NoLinks, resources, emptyMap(), "gone") }
        assertEquals(0, unknown.tabUiModel.selectedIndex)
        assertTrue(unknown.pages[0].isNotEmpty() && LoadingModel !in unknown.pages[0])
    }

    @Test
    fun `a further page adds its new products to the staples and points at the next page only while there is more`() {
        // A further page that says there is more, points at /more/2/ and holds products 2 and 3.
        val more = Serialization.instance().decodeFromString(
            GetMoreResultDto.serializer(),
            """{"hasMore": true, "next": "/more/2/", "results": [${product(2)}, ${product(3)}]}""",
        )
        val merged = response.mapWithMore(more).blocks!!.single() as BlockItemDto.StaplesDto
        // Product 2 is already in the staples and is not repeated: [1, 2] merged with [2, 3] gives
        // [1, 2, 3].
        assertEquals(listOf(1, 2, 3), merged.products!!.map { it.productId })
        // The target moves from /more/1/ to the further page's next link.
        assertEquals("/more/2/", merged.target!!.uri)
        // The same page with hasMore false leaves the staples with no target.
        val last = response.mapWithMore(more.copy(hasMore = false)).blocks!!.single() as BlockItemDto.StaplesDto
        assertNull(last.target)
    }
}
