package no.norsatix.tienda.api.model.orders

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The ordered products of an order details answer, in named groups, followed by the extra lines
 * (fees and the like) in groups of their own.
 */
@Serializable
data class ItemsDto(
    @SerialName("product_count")
    val productCount: Int = 0,
    @SerialName("alert_banner")
    val alertBanner: OrderDetailsAlertBannerDto? = null,
    @SerialName("item_groups")
    val itemGroups: List<OrderedItemGroupDto> = emptyList(),
    @SerialName("extra_item_groups")
    val extraItemGroups: List<ExtraItemGroupDto> = emptyList(),
) {
    @Serializable
    data class OrderedItemGroupDto(
        val name: String,
        @SerialName("ordered_products")
        val orderedProducts: List<OrderedProduct> = emptyList(),
    )

    /**
     * displayStyle names an extra line style; null or unknown values are read as secondary.
     */
    @Serializable
    data class ExtraItemGroupDto(
        @SerialName("display_style")
        val displayStyle: String? = null,
        val items: List<ExtraItemDto> = emptyList(),
    )

    @Serializable
    data class ExtraItemDto(
        val description: String,
        @SerialName("gross_amount")
        val grossAmount: Double,
        @SerialName("long_description")
        val longDescription: LongDescriptionDto? = null,
    )

    /**
     * A "learn more" text: its title and its paragraphs, which are shown one per line.
     */
    @Serializable
    data class LongDescriptionDto(
        val title: String? = null,
        val content: List<String>? = null,
    )
}
