package no.norsatix.tienda.api.model.search

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import no.norsatix.tienda.api.model.product.ProductCategoryDto
import no.norsatix.tienda.api.model.product.ProductDto
import no.norsatix.tienda.api.model.recipe.RecipeDto

/**
 * One entry of a mixed search answer, chosen by the JSON "type" tag; its data is under
 * "attributes". A group holds further entries under "items". Tags the app does not know decode as
 * [UnknownDto] (registered as the polymorphic default in SerializationKt).
 */
@Serializable
sealed class SearchResultMixedItemDto {

    @Serializable
    @SerialName("product")
    data class ProductMixedResult(
        val attributes: ProductDto,
    ) : SearchResultMixedItemDto()

    @Serializable
    @SerialName("recipe")
    data class RecipeMixedResult(
        val attributes: RecipeDto,
    ) : SearchResultMixedItemDto()

    @Serializable
    @SerialName("category")
    data class CategoryMixedResult(
        val attributes: ProductCategoryDto,
    ) : SearchResultMixedItemDto()

    @Serializable
    @SerialName("query")
    data class QueryMixedResult(
        val attributes: QueryDto,
    ) : SearchResultMixedItemDto()

    @Serializable
    @SerialName("list")
    data class SearchResultMixedListDto(
        val attributes: SearchResultMixedListAttributesDto? = null,
        val items: List<SearchResultMixedItemDto> = emptyList(),
    ) : SearchResultMixedItemDto()

    @Serializable
    data object UnknownDto : SearchResultMixedItemDto()
}
