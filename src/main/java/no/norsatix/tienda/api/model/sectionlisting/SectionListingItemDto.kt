package no.norsatix.tienda.api.model.sectionlisting

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import no.norsatix.tienda.api.model.blocks.BlockItemDto
import no.norsatix.tienda.api.model.product.ProductDto

/**
 * One entry of a section listing, chosen by the JSON "type" tag; its data is under "attributes".
 * Tags the app does not know decode as [UnknownDto] (registered as the polymorphic default in
 * SerializationKt).
 */
@Serializable
sealed class SectionListingItemDto {

    @Serializable
    @SerialName("category_banner")
    data class CategoryBannerItem(
        val attributes: BlockItemDto.CategoryBannerDto,
    ) : SectionListingItemDto()

    @Serializable
    @SerialName("alert")
    data class AlertItem(
        val attributes: BlockItemDto.AlertDto,
    ) : SectionListingItemDto()

    @Serializable
    @SerialName("product")
    data class ProductItem(
        val attributes: ProductDto,
    ) : SectionListingItemDto()

    /**
     * A titled group of products.
     */
    @Serializable
    @SerialName("product_list")
    data class ProductListItem(
        val title: String,
        val items: List<ProductItem> = emptyList(),
    ) : SectionListingItemDto()

    @Serializable
    data object UnknownDto : SectionListingItemDto()
}
