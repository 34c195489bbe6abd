package no.norsatix.tienda.api.model.product

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A product category (or brand) as found on a product or in search. A non-blank uri is followed
 * as is; otherwise the category is opened by its id. parent is the parent category's name.
 */
@Serializable
data class ProductCategoryDto(
    @SerialName("id")
    val categoryId: String,
    val name: String = "",
    val uri: String? = null,
    val parent: String? = null,
    @SerialName("is_new")
    val isNew: Boolean = false,
    val children: List<ProductCategoryDto> = emptyList(),
    @SerialName("has_children")
    val hasChildren: Boolean = false,
    val products: List<ProductDto>? = null,
)
