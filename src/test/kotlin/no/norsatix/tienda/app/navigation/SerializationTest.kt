/*
 * Checks the Json instance from Serialization.instance() on input the app must accept: a block
 * type it has no class for, an unknown filter type next to extra keys, and reading a JsonElement
 * by key. All three tests share one instance.
 */
package no.norsatix.tienda.app.navigation

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import no.norsatix.tienda.api.model.blocks.BlockItemDto
import no.norsatix.tienda.api.model.search.SearchFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class SerializationTest {

    private val json: Json = Serialization.instance()

    @Test
    fun blockTypesTheAppDoesNotKnowDecodeAsUnknown() {
        // The unknown block is decoded as part of a list, so one unfamiliar entry must not fail
        // the whole list.
        val blocks = json.decodeFromString(
            ListSerializer(BlockItemDto.serializer()),
            """[{"type":"a_block_from_a_newer_server","id":"7","whatever":1}]""",
        )
        // single() also fails if the entry was dropped or if more than one element came out.
        assertTrue(blocks.single() is BlockItemDto.UnknownDto)
    }

    @Test
    fun unknownFiltersAndExtraKeysAreTolerated() {
        val filters = json.decodeFromString(
            ListSerializer(SearchFilter.serializer()),
            """[{"type":"filter","name":"brand","value":"b1","display_value":"Brand","active":true,"extra":0},{"type":"range"}]""",
        )
        // Two elements come out: the extra "extra" key does not break the first filter, and the
        // "range" entry still yields an element.
        assertEquals(2, filters.size)
        // assertSame means Unknown is one shared object, and each unknown filter decodes to that
        // same instance.
        assertSame(SearchFilter.Unknown, filters[1])
    }

    @Test
    fun jsonParametersAreReadByKey() {
        val element: JsonElement = buildJsonObject { put("id", JsonPrimitive("42")) }
        // element["id"] uses a get on JsonElement visible from this package, which returns the
        // primitive's content as a String, so it equals "42".
        assertEquals("42", element["id"])
        // A key the object lacks gives null rather than an exception.
        assertNull(element["missing"])
    }
}
