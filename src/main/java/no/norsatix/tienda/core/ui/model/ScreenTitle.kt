package no.norsatix.tienda.core.ui.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * The title of a screen, shown as the first row of its list.
 */
data class ScreenTitle(
    override val title: String,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem
