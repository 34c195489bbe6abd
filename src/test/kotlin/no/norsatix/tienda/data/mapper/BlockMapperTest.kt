/*
 * Decodes a blocks document with the app's Serialization Json and maps it with NoLinks, a
 * ResourceHelperImpl on the Robolectric application and an empty map. The tests check which rows
 * come out, in what order and with which fields. map wraps the given block objects in a blocks
 * array, so each test writes only the blocks.
 */
package no.norsatix.tienda.data.mapper

import kotlinx.coroutines.runBlocking
import no.norsatix.tienda.api.model.blocks.BlockDocumentDto
import no.norsatix.tienda.app.navigation.Serialization
import no.norsatix.tienda.core.helper.ResourceHelperImpl
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import no.norsatix.tienda.testing.NoLinks
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** How a page of blocks from the server becomes the rows of a block list. */
@RunWith(RobolectricTestRunner::class)
class BlockMapperTest {

    /**
     * Built on the Robolectric application with fixed lambdas, so the mapping reads the app's real
     * resources.
     */
    private val resources = ResourceHelperImpl(RuntimeEnvironment.getApplication(), { "en" }, { "NO" }, { false })


    /**
     * runBlocking lets the mapping run from a plain test method and returns its rows.
     */
    private fun map(blocks: String) = runBlocking {
        Serialization.instance().decodeFromString(BlockDocumentDto.serializer(), """{"blocks": [$blocks]}""")
            .map(NoLinks, resources, emptyMap())
    }

    @Test
    fun `blocks keep their order and kinds the app does not know are left out`() {
        val rows = map(
            """
            {"type": "alert", "id": "a", "title": "Alert", "variant": "INFO"},
            {"type": "hologram", "id": "x"},
            {"type": "tip", "id": "t", "title": "Tip", "variant": "DEFAULT", "dismissUrl": "/d/t/"}
            """,
        )
        // The hologram block is left out, and the alert and tip keep the order they had in the
        // input.
        assertEquals(listOf("a", "t"), rows.map { (it as BlockItemUi).id })
        assertEquals(BlockItemUi.AlertBlockItemUi::class, rows[0]::class)
        // The tip's dismissUrl comes out as the row's onCloseUrl.
        assertEquals("/d/t/", (rows[1] as BlockItemUi.TipItemUi).onCloseUrl)
    }

    @Test
    fun `a slot selector without a button is shown without one`() {
        // The modal link has only a title, and the block has no button field.
        val rows = map(
            """{"type": "slot_selector", "id": "s", "title": "Pick a time", "modalLink": {"title": "How it works"}}""",
        )
        // single() also checks that the block gave exactly one row.
        assertNull((rows.single() as BlockItemUi.SlotSelectorUi).button)
    }
}
