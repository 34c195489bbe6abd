package no.norsatix.tienda.feature.cart.model

import kotlinx.collections.immutable.ImmutableList
import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * The dinners in the cart, shown together as one row.
 */
data class DinnersInCartUi(
    val dinners: ImmutableList<DinnerInCart>,
    override val title: String? = null,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem
