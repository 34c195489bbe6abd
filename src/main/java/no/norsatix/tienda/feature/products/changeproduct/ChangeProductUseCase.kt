package no.norsatix.tienda.feature.products.changeproduct

import no.norsatix.tienda.api.model.product.ProductDto
import no.norsatix.tienda.api.model.recipe.IngredientDto
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.app.navigation.model.ChangeProductMode
import no.norsatix.tienda.app.navigation.model.ProductToBeChanged
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.repository.cart.CartDataSource
import no.norsatix.tienda.data.repository.cart.CartService
import no.norsatix.tienda.data.repository.recipe.RecipeRepository
import no.norsatix.tienda.feature.base.toCartItem

/**
 * Backs the picker of an alternative for a product: the alternatives of a recipe's ingredient
 * come from the recipe, the others from the cart; a pick in [ChangeProductMode.Cart] replaces the
 * product in the cart.
 */
class ChangeProductUseCase(
    private val cartDataSource: CartDataSource,
    private val recipeRepository: RecipeRepository,
    private val cartService: CartService,
    private val resourceHelper: ResourceHelper,
) {
    /** A recipe's alternative ingredients last loaded: each says how much of its product a portion uses. */
    private var alternativeIngredients: List<IngredientDto> = emptyList()

    /** The products that may replace [toBeChanged]. */
    suspend fun getAlternatives(toBeChanged: ProductToBeChanged): DataResult<List<ProductDto>> =
        when (toBeChanged.mode) {
            ChangeProductMode.Recipe -> when (val result = recipeRepository.getIngredientsAlternatives(toBeChanged.recipeId ?: -1, toBeChanged.id)) {
                is DataResult.Success -> DataResult.Success(result.also { alternativeIngredients = it.data }.data.mapNotNull { it.product })
                is DataResult.Error -> result
                DataResult.Loading -> DataResult.Loading
            }
            else -> cartDataSource.getAlternatives(toBeChanged.product.id)?.let { DataResult.Success(it) } ?: DataResult.Error()
        }

    /**
     * Where [picked] goes for [toBeChanged]: in Cart mode it takes the product's place in the cart,
     * as many as the cart held (with the same list or recipe); in any other mode it is the result
     * handed back to the screen that asked (null: there is nothing to hand back).
     */
    fun pick(toBeChanged: ProductToBeChanged, picked: ProductDto, pickedItem: ProductListItem): ProductChangeResult? =
        when (toBeChanged.mode) {
            ChangeProductMode.Cart -> {
                val old = toBeChanged.product
                val quantity = old.quantity.coerceAtLeast(1)
                cartService.increaseQuantity(old.toCartItem(-old.quantity))
                cartService.increaseQuantity(pickedItem.copy(cartTrackingProduct = old.cartTrackingProduct).toCartItem(quantity))
                null
            }
            ChangeProductMode.Recipe -> ProductChangeResult.Ingredient(
                oldIngredientId = toBeChanged.id,
                newIngredient = alternativeIngredients.firstOrNull { it.product?.productId == picked.productId }
                    ?: IngredientDto(id = picked.productId, product = picked),
            )
            else -> ProductChangeResult.Product(
                oldProductId = toBeChanged.id,
                recipeId = toBeChanged.recipeId,
                listId = toBeChanged.returnItemId,
                product = picked,
            )
        }
}
