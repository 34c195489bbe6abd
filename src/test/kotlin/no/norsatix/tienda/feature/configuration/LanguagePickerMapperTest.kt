/*
 * Tests mapLanguageItems over two configured sites, for a known and for an unknown shop country.
 * It checks the toggle titles and the lower-cased language codes. It also checks the country code
 * on each toggle and which toggle is selected.
 */
package no.norsatix.tienda.feature.configuration

import no.norsatix.tienda.data.mapper.mapLanguageItems
import no.norsatix.tienda.data.repository.configuration.model.ConfigLanguage
import no.norsatix.tienda.data.repository.configuration.model.ConfigSite
import no.norsatix.tienda.data.repository.configuration.model.SelectedShop
import no.norsatix.tienda.feature.configuration.model.LanguagePickerToggleGroupItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** mapLanguageItems: the shop country's languages named in themselves, the current one selected; an unknown country falls back to the last site. */
class LanguagePickerMapperTest {

    /**
     * Norway has two languages, one of them with its code in upper case, and Sweden is the last
     * site in the list.
     */
    private val sites = listOf(
        ConfigSite("NO", listOf(ConfigLanguage("nb", "Norge"), ConfigLanguage("EN", "Norway"))),
        ConfigSite("SE", listOf(ConfigLanguage("sv", "Sverige"))),
    )

    /**
     * single() fails unless the mapper returns exactly one item, and the cast fails unless that
     * item is a toggle group.
     */
    private fun group(shop: SelectedShop) = mapLanguageItems(shop, sites).single() as LanguagePickerToggleGroupItem

    @Test
    fun `the country's languages, the current one selected, the codes lower case, and the last site for an unknown country`() {
        val norway = group(SelectedShop("NO", "EN"))
        // Each title is the language named in itself, not the site's configured name.
        assertEquals(listOf("norsk bokmål", "English"), norway.toggles.map { it.title })
        // "EN" comes out as "en", so codes are lower-cased.
        assertEquals(listOf("nb", "en"), norway.toggles.map { it.languageCode })
        assertEquals(listOf("NO", "NO"), norway.toggles.map { it.countryCode })
        // The shop's "EN" still selects the second toggle, so matching ignores case.
        assertEquals(1, norway.selectedIndex)
        // DK is not configured, so the Swedish site is used; "da" is not one of its languages, so
        // nothing is selected.
        val unknown = group(SelectedShop("DK", "da"))
        assertEquals(listOf("svenska"), unknown.toggles.map { it.title })
        assertNull(unknown.selectedIndex)
    }
}
