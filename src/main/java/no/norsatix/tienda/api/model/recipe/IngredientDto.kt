package no.norsatix.tienda.api.model.recipe

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import no.norsatix.tienda.api.model.product.ProductDto

/**
 * A recipe ingredient and the product that covers it. portionQuantity is how much of the product
 * one portion uses; numberOfProductsNeeded is the product count for the chosen portions. An
 * ingredient without a product is not shown or bought. isSelected is whether the user checked it
 * for the cart.
 */
@Serializable
data class IngredientDto(
    val id: Int,
    val product: ProductDto? = null,
    @SerialName("portion_quantity")
    val portionQuantity: Double = 0.0,
    @SerialName("number_of_products_needed")
    val numberOfProductsNeeded: Int = 0,
    @SerialName("has_alternative_products")
    val hasAlternativeProducts: Boolean = false,
    @SerialName("is_basic")
    val isBasic: Boolean = false,
    @SerialName("is_selected")
    val isSelected: Boolean = false,
)
