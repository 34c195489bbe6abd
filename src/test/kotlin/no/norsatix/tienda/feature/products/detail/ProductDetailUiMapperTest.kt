/*
 * Decodes a minimal product JSON with the app's serializer and maps it through
 * ProductDetailUiMapper. The result is reduced to the tabs of its accordion sections, so each case
 * states only which sections appear for a given detailed_info.
 */
package no.norsatix.tienda.feature.products.detail

import kotlinx.coroutines.runBlocking
import no.norsatix.tienda.api.model.product.ProductDto
import no.norsatix.tienda.app.navigation.Serialization
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KAccordionItem
import no.norsatix.tienda.core.helper.ResourceHelperImpl
import no.norsatix.tienda.feature.products.detail.model.ProductDetailUi
import no.norsatix.tienda.feature.products.detail.model.ProductDetailUiMapper
import org.junit.Assert.assertEquals
import no.norsatix.tienda.testing.NoLinks
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Which sections a product's detail shows, by the languages its information comes in. */
@RunWith(RobolectricTestRunner::class)
class ProductDetailUiMapperTest {

    /**
     * Fixed "en" and "NO" values, so the mapper runs with English texts.
     */
    private val resources = ResourceHelperImpl(RuntimeEnvironment.getApplication(), { "en" }, { "NO" }, { false })


    /**
     * Only detailed_info varies between cases. runBlocking runs the mapping to completion on the
     * test thread.
     */
    private fun tabs(detailedInfo: String): List<ProductDetailUi.TabsUi> = runBlocking {
        val product = Serialization.instance().decodeFromString(
            ProductDto.serializer(),
            """{"id": 4, "name": "Whole milk", "currency": "NOK", "detailed_info": $detailedInfo}""",
        )
        // The empty lists, map and set, plus "en" as the shown language, leave detailed_info as
        // the only input that decides the sections. Every accordion's tab is cast to TabsUi.
        ProductDetailUiMapper.map(NoLinks, resources, product, emptyList(), emptyMap(), "en", emptySet())
            .sections.filterIsInstance<KAccordionItem>().map { it.tab as ProductDetailUi.TabsUi }
    }

    @Test
    fun `the nutrition section follows the language shown, and a product without languages has none`() {
        val twoLanguages = """{"local": [
            {"language_code": "nb", "language_name": "Norsk", "contents_table": {"rows": [{"key": "Innhold", "value": "Melk"}], "fullDisclaimer": null}},
            {"language_code": "en", "language_name": "English", "contents_table": {"rows": [{"key": "Contents", "value": "Milk"}], "fullDisclaimer": null},
             "nutrition_info_table": {"rows": [{"key": "Fat", "value": "3.5 g"}], "fullDisclaimer": null}}]}"""
        // The en entry carries both tables, so Content and NutritionalFacts both appear, even
        // though the nb entry has no nutrition table.
        assertEquals(listOf(ProductDetailUi.TabsUi.Content, ProductDetailUi.TabsUi.NutritionalFacts), tabs(twoLanguages))
        // An empty local list still yields a Content section, but no nutrition section.
        assertEquals(listOf(ProductDetailUi.TabsUi.Content), tabs("""{"local": []}"""))
    }
}
