package no.norsatix.tienda.feature.shoplist.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * Placeholder row of a dinner list without products.
 */
data class EmptyDinnerList(
    override val title: String? = null,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem
