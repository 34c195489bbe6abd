package no.norsatix.tienda.feature.loyalty.model

import com.ramcosta.composedestinations.spec.Direction

/**
 * The perks page: the stamp card (null when the user has none), where "use discount" leads
 * ([navigation], null when no reward waits), the active discounts, the delivery-fee exemption and
 * the coupons.
 */
data class PerksUiModel(
    val displayedStampCard: StampCardUi?,
    val navigation: Direction?,
    val discounts: List<PerkUi>,
    val activeDeliveryFeeExemption: PerkUi?,
    val coupons: List<PerkUi>?,
) {
    val isEmpty: Boolean
        get() = displayedStampCard == null && discounts.isEmpty() && activeDeliveryFeeExemption == null && coupons.isNullOrEmpty()
}

data class PerkUi(
    val description: String,
    val conditions: String,
)
