package no.norsatix.tienda.api.model.cart

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import no.norsatix.tienda.api.model.recipe.RecipeDto
import no.norsatix.tienda.api.model.shoplist.ShopListDto

/**
 * A dinner in the cart: either a dinner list or a single recipe, both under "value". The kind is
 * chosen from the JSON "type" field by [CartDinnerSerializer]; any other kind becomes [Unknown].
 */
@Serializable(with = CartDinnerSerializer::class)
sealed class CartDinnerDto {

    @Serializable
    @SerialName("dinner_list")
    data class DinnerListValue(
        val value: ShopListDto,
    ) : CartDinnerDto()

    @Serializable
    @SerialName("recipe")
    data class RecipeValue(
        val value: RecipeDto,
    ) : CartDinnerDto()

    @Serializable
    data object Unknown : CartDinnerDto()
}
