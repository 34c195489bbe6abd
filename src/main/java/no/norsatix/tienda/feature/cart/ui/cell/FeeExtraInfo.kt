package no.norsatix.tienda.feature.cart.ui.cell

import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * The extra information about the cart's fees, shown as a row under the summary.
 */
data class FeeExtraInfo(
    val text: String,
    override val title: String? = null,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem
