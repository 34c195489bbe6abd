package no.norsatix.tienda.api.model.product

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * A product listing (custom collection, brand or category page): its products as groups, as
 * categories and as loose products, in that display order. Every field is optional, so an empty
 * wrapper stands for an empty listing.
 */
@Serializable
data class ProductWrapperDto(
    val name: String? = null,
    val groups: List<ProductGroupDto>? = null,
    val categories: List<ProductCategoryDto>? = null,
    val products: List<ProductDto>? = null,
    @SerialName("discount_mix_and_match_products")
    val discountMixAndMatchProducts: List<ProductDto>? = null,
) {
    /**
     * Not part of the response: the repository stamps where the listing was opened from, and the
     * mapper hands it on to each product's cart tracking.
     */
    @Transient
    var trackingLocation: String? = null

    @Transient
    var trackingLocationId: Long? = null

    @Transient
    var trackingLocationType: String? = null

    /**
     * A titled group of products; trackingListName is the list name its products are tracked
     * under.
     */
    @Serializable
    data class ProductGroupDto(
        val title: String? = null,
        @SerialName("icon_url")
        val iconUrl: String? = null,
        val products: List<ProductDto>? = null,
        @SerialName("tracking_list_name")
        val trackingListName: String? = null,
    )
}
