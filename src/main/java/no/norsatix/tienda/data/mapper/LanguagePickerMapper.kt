/*
 * Builds the language picker as one toggle-group item. It lists the languages of the site matching
 * the shop's country, titles each in its own language, and preselects the shop's current language.
 */
package no.norsatix.tienda.data.mapper

import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.data.repository.configuration.model.ConfigSite
import no.norsatix.tienda.data.repository.configuration.model.SelectedShop
import no.norsatix.tienda.feature.configuration.model.LanguagePickerItem
import no.norsatix.tienda.feature.configuration.model.LanguagePickerToggleGroupItem
import java.util.Locale

fun mapLanguageItems(
    selectedShop: SelectedShop,
    sites: List<ConfigSite>
): List<GenericListItem> {
    val items: MutableList<GenericListItem> = mutableListOf()

    // Falls back to the last site when no country matches. The sites list must not be empty,
    // because last() throws on an empty list.
    val languages = sites.find { it.countryCode == selectedShop.countryCode }?.languages
        ?: sites.last().languages

    var selectedIndex: Int? = null

    items.add(
        LanguagePickerToggleGroupItem(
            toggles = languages.mapIndexed { index, model ->
                if (model.code == selectedShop.languageCode) {
                    // Set inside the mapping lambda, which runs before selectedIndex is read
                    // below. With duplicate codes the last match wins, and with no match it stays
                    // null.
                    selectedIndex = index
                }

                val displayLanguage = Locale(model.code).getDisplayLanguage(Locale(model.code))
                val displayCountry = model.description

                LanguagePickerItem(
                    title = displayLanguage,
                    description = displayCountry,
                    languageCode = model.code.lowercase(Locale.ROOT),
                    countryCode = selectedShop.countryCode
                )
            },
            selectedIndex = selectedIndex
        )
    )

    return items
}
