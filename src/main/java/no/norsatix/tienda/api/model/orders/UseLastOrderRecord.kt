package no.norsatix.tienda.api.model.orders

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import no.norsatix.tienda.api.model.blocks.BlockButtonDto
import no.norsatix.tienda.api.model.product.ProductDto

/**
 * The products of an earlier order, offered to order again: the products in groups, the button
 * that adds them all to the cart with its summary, and the buttons suggested afterwards.
 */
@Serializable
data class UseLastOrderRecord(
    @SerialName("product_groups")
    val productGroups: List<OrderedProductsGroup> = emptyList(),
    @SerialName("add_to_cart")
    val addToCart: BlockButtonDto? = null,
    val summary: String = "",
    @SerialName("next_actions_buttons")
    val nextActionsButtons: List<BlockButtonDto> = emptyList(),
    @SerialName("next_actions_description")
    val nextActionsDescription: String? = null,
) {
    /**
     * Products that came into the order the same way. Groups of one type share its typeTitle.
     */
    @Serializable
    data class OrderedProductsGroup(
        val type: Type = Type.Unknown,
        @SerialName("type_title")
        val typeTitle: String = "",
        val name: String = "",
        val products: List<ProductDto> = emptyList(),
    )

    /**
     * An unknown value decodes as Unknown.
     */
    @Serializable
    enum class Type {
        @SerialName("category")
        Category,

        @SerialName("recipe")
        Recipe,

        @SerialName("list")
        List,

        @SerialName("unknown")
        Unknown,
    }
}
