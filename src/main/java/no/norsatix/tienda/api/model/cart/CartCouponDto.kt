/*
 * Coupon info on the cart: an optional description and a nullable flag for whether its code is
 * claimable.
 */
package no.norsatix.tienda.api.model.cart

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CartCouponDto(
    @SerialName("description") val description: String? = null,
    @SerialName("claimable_code") val claimableCode: Boolean? = null,
)
