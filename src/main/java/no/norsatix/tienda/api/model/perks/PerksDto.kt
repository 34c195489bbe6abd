/*
 * Groups the perks of one JSON object into lists of PerkDto, plus an optional fee exemption and
 * stamp card.
 */
package no.norsatix.tienda.api.model.perks

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable and accepts JSON null.
 */
@Serializable
data class PerksDto (
    @SerialName("top_perks")
    val topPerks: List<PerkDto>?,

    val coupons: List<PerkDto>?,

    @SerialName("delivery_coupons")
    val deliveryCoupons: List<PerkDto>?,

    @SerialName("active_delivery_fee_exemption")
    val activeDeliveryFeeExemption: PerkDto?,

    @SerialName("displayed_stamp_card")
    val displayedStampCard: StampCardDto?
)
