package no.norsatix.tienda.feature.configuration.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * The languages to pick from; [selectedIndex] is the current language, null when none matches.
 */
data class LanguagePickerToggleGroupItem(
    val toggles: List<LanguagePickerItem>,
    val selectedIndex: Int?,
    override val title: String? = null,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem
