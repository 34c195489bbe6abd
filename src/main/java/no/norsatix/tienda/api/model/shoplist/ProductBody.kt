package no.norsatix.tienda.api.model.shoplist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One product change sent to a list's products: [quantity] of [productId], or its removal when
 * [delete] is set. With [replaceQuantity] the quantity is the product's new amount in the list
 * rather than one added to it, so sending a whole selection again leaves it as chosen.
 */
@Serializable
data class ProductBody(
    @SerialName("product_id") val productId: Int,
    val quantity: Int,
    val delete: Boolean,
    @SerialName("replace_quantity") val replaceQuantity: Boolean,
)
