/*
 * Holds one shop list as read from JSON by kotlinx.serialization. Snake_case keys map to the
 * Kotlin property names. Fields that are left out of the JSON become null, or false for the
 * dinner-list flag. getProductQuantity reads its answer from items alone.
 */
package no.norsatix.tienda.api.model.shoplist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import no.norsatix.tienda.api.model.ProductImageDto
import no.norsatix.tienda.api.model.blocks.TrackingPropertiesDto

@Serializable
data class ShopListDto(
    val id: Int,
    val url: String,
    val title: String,
    val description: String? = null,
    @SerialName("number_of_products") val numberOfProducts: Int,
    @SerialName("total_quantity") val totalQuantity: Int,
    val items: List<ShopListItemDto>? = null,
    val images: List<ProductImageDto>? = null,
    @SerialName("product_ids") val productIds: List<Int>? = null,
    @SerialName("is_dinner_list") val isDinnerList: Boolean = false,
    val currency: String? = null,
    @SerialName("tracking_properties") val trackingPropertiesDto: TrackingPropertiesDto? = null
) {
    /**
     * Takes the quantity of the first item whose product id matches. It returns 0 when items is
     * null or empty, or when no item matches.
     */
    fun getProductQuantity(productId: Int) : Int = items?.find {
        productId == it.product.productId
    }?.quantity ?: 0
}
