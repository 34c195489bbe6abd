package no.norsatix.tienda.api.model.recipe

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import no.norsatix.tienda.api.model.recipe.recipelist.RecipeData

/**
 * A recipe, from the detail, list, batch, search, cart and order answers. Only id and title are
 * required, so the short forms without ingredients or instructions still decode. difficulty is one
 * of the RecipeDifficultyDto ids. ingredients are the products to buy; ingredientsV2 are the
 * quantities written in the recipe text, grouped by group.
 */
@Serializable
data class RecipeDto(
    val id: Int,
    val title: String,
    @SerialName("image_url")
    val imageUrl: String? = null,
    @SerialName("front_url")
    val frontUrl: String? = null,
    @SerialName("provider_name")
    val providerName: String? = null,
    val difficulty: String? = null,
    @SerialName("cooking_duration")
    val cookingDuration: String? = null,
    @SerialName("is_promoted")
    val isPromoted: Boolean = false,
    @SerialName("is_liked_by_user")
    val isLikedByUser: Boolean = false,
    @SerialName("like_count")
    val likeCount: Int? = null,
    @SerialName("default_num_portions")
    val defaultNumPortions: Int = 0,
    @SerialName("min_num_portions")
    val minNumPortions: Int = 0,
    @SerialName("max_num_portions")
    val maxNumPortions: Int = 0,
    @SerialName("currency")
    val currencyCode: String? = null,
    val lead: String? = null,
    val ingredients: List<IngredientDto>? = null,
    @SerialName("ingredients_v2")
    val ingredientsV2: List<IngredientV2Dto>? = null,
    val instructions: InstructionsDto? = null,
    val portion: PortionDto = PortionDto(),
    val tags: List<String> = emptyList(),
) : RecipeData {

    /**
     * One line of the ingredient list in the recipe text, e.g. quantity 2.5, unit "dl", title
     * "milk", hint "warm".
     */
    @Serializable
    data class IngredientV2Dto(
        val id: Int,
        val group: String = "",
        val title: String = "",
        val hint: String? = null,
        val quantity: Double = 0.0,
        val unit: String = "",
    )

    /**
     * The cooking steps and the tips shown after them.
     */
    @Serializable
    data class InstructionsDto(
        val instructions: List<InstructionDto>? = null,
        val tips: List<String>? = null,
    )

    /**
     * A cooking step; ordering starts at 0. ingredients name the IngredientV2Dto ids the step uses
     * and how much of each.
     */
    @Serializable
    data class InstructionDto(
        val ordering: Int,
        val text: String,
        val ingredients: List<InstructionIngredientDto> = emptyList(),
    )

    @Serializable
    data class InstructionIngredientDto(
        val id: Int,
        val quantity: Double = 0.0,
    )

    /**
     * portionSizeCurrent is the portion count the answer was computed for; null when not given.
     */
    @Serializable
    data class PortionDto(
        @SerialName("portion_size_current")
        val portionSizeCurrent: Int? = null,
    )
}
