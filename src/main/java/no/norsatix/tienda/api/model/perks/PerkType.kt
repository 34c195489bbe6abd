/*
 * Lists the perk kinds that PerkDto.type decodes into, mapping each snake_case JSON string to one
 * constant.
 */
package no.norsatix.tienda.api.model.perks

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each value repeats its SerialName string.
 */
@Serializable
enum class PerkType(val value: String) {
    @SerialName("monetary_coupon")
    MONETARY_COUPON("monetary_coupon"),

    @SerialName("delivery_coupon")
    DELIVERY_COUPON("delivery_coupon"),

    @SerialName("delivery_fee_exemption")
    DELIVERY_FEE_EXEMPTION("delivery_fee_exemption"),

    @SerialName("unknown")
    UNKNOWN("unknown")
}
