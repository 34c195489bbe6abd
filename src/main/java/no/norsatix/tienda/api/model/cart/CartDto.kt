/*
 * Holds the cart payload decoded with kotlinx.serialization: totals, grouped and flat item lists,
 * currency, extra lines, banners, coupons, summary lines and dinners. Defaults let absent keys
 * decode as zero, empty string, false or null.
 */
package no.norsatix.tienda.api.model.cart

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import no.norsatix.tienda.api.model.blocks.BlockItemDto

/**
 * Each SerialName maps a snake_case JSON key to a property, so a missing nullable list decodes as
 * null, distinct from an empty list.
 */
@Serializable
data class CartDto(
    @SerialName("product_quantity_count") val quantityCount: Int = 0,
    @SerialName("total_gross_amount") val totalGrossAmount: Double = 0.0,
    @SerialName("groups") val groups: List<CartGroupDto>? = null,
    @SerialName("items") val cartItems: List<CartItemDto>? = null,
    @SerialName("currency") val currencyCode: String = "",

    @SerialName("extra_lines") val extraLineItems: List<ExtraLineItemDto>? = null,

    @SerialName("label_text") val labelText: String? = null,
    @SerialName("alert_block") val alertBlock: BlockItemDto.AlertDto? = null,
    @SerialName("empty_cart_text") val emptyCartText: EmptyCartTextDto? = null,
    @SerialName("cart_banner") val cartBanner: CartBannerDto? = null,
    @SerialName("active_grouping") val groupType: String? = null,

    @SerialName("progress_bar") val feeProgressBarDto: FeeProgressBarDto? = null,
    @SerialName("extra_info_banner") val feeExtraInfo: String? = null,

    @SerialName("active_coupons") val activeCoupons: List<CartCouponDto>? = null,
    @SerialName("summary_lines") val summaryLines: List<SummaryLinesDto>? = null,

    @SerialName("dinners") val dinners: List<CartDinnerDto>? = null,

    @SerialName("eligible_for_replacement_reservation")
    val eligibleForReplacementReservation: Boolean = false,
) {
    // Equality is by identity only.
    override fun equals(other: Any?): Boolean = this === other

    // The hash covers only a subset of the fields.
    override fun hashCode(): Int {
        // Int arithmetic wraps on overflow without error; with quantityCount 2 the seed is 62 plus
        // the amount's hash.
        var result = quantityCount * 31 + totalGrossAmount.hashCode()
        // A null list adds 0, while an empty list adds its hash of 1, so the two hash differently.
        result = result * 31 + (groups?.hashCode() ?: 0)
        result = result * 31 + currencyCode.hashCode()
        result = result * 31 + (extraLineItems?.hashCode() ?: 0)
        result = result * 31 + (labelText?.hashCode() ?: 0)
        result = result * 31 + (alertBlock?.hashCode() ?: 0)
        return result
    }
}
