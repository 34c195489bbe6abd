package no.norsatix.tienda.feature.cart.model

import no.norsatix.tienda.core.ui.model.product.ShopList
import no.norsatix.tienda.feature.recipe.model.RecipeUiItem

/**
 * A dinner in the cart: a dinner list or a single recipe.
 */
sealed class DinnerInCart {
    data class DinnerListInCart(val dinnerList: ShopList) : DinnerInCart()

    data class RecipeInCart(val recipeUiItem: RecipeUiItem) : DinnerInCart()
}
