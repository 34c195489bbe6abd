package no.norsatix.tienda.feature.cart.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * The coupon row of the cart; without a claimable coupon it has no description and is not valid.
 */
data class CartCouponUi(
    val description: String? = null,
    val isValidCoupon: Boolean = false,
    override val title: String? = null,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem
