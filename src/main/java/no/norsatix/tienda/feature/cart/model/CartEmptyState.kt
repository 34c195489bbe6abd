package no.norsatix.tienda.feature.cart.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * What the cart shows when it has nothing else: [header] above the text [title].
 */
data class CartEmptyState(
    override val title: String,
    val header: String,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem
