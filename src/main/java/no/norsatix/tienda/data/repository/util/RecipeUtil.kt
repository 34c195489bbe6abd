package no.norsatix.tienda.data.repository.util

import kotlin.math.ceil
import kotlin.math.roundToLong
import no.norsatix.tienda.api.model.recipe.IngredientDto
import no.norsatix.tienda.api.model.recipe.RecipeDto

/**
 * Product counts and prices of a recipe's ingredients. An ingredient's portionQuantity is the
 * share of its product one portion uses; an ingredient without a product costs nothing.
 */
object RecipeUtil {

    /**
     * The number of products that cover [numberOfPortions] portions of [ingredient]: the share
     * for all portions, rounded up to whole products (0.4 for 3 portions gives 2).
     */
    fun numberOfProductsNeeded(ingredient: IngredientDto, numberOfPortions: Int): Int {
        // Rounded to six decimals first, so 0.1 x 30 counts as 3 and not as a bit more.
        val share = (ingredient.portionQuantity * numberOfPortions * PRECISION).roundToLong() / PRECISION
        return ceil(share).toInt()
    }

    /**
     * The price of the selected ingredients' products in the numbers needed for
     * [numberOfPortions] portions.
     */
    fun getTotalPrice(ingredients: List<IngredientDto>?, numberOfPortions: Int): Double =
        ingredients.orEmpty()
            .filter { it.isSelected }
            .sumOf { (it.product?.grossPrice ?: 0.0) * numberOfProductsNeeded(it, numberOfPortions) }

    /**
     * The price of one portion: each selected ingredient's share of its product's price.
     */
    fun getPortionPrice(ingredients: List<IngredientDto>?): Double =
        ingredients.orEmpty()
            .filter { it.isSelected }
            .sumOf { (it.product?.grossPrice ?: 0.0) * it.portionQuantity }

    /**
     * [recipeDto] with each ingredient's product count set for [numPortions] portions.
     */
    fun setNumberOfProductsNeeded(recipeDto: RecipeDto, numPortions: Int): RecipeDto =
        recipeDto.copy(
            ingredients = recipeDto.ingredients?.map {
                it.copy(numberOfProductsNeeded = numberOfProductsNeeded(it, numPortions))
            },
        )

    /**
     * [newIngredients] as loaded for another portion count, each keeping the user's selection from
     * the previous ingredient with the same id, with its product count for [desiredPortion]
     * portions. A new ingredient with no previous one keeps its own selection.
     */
    fun transferUserInputToNewIngredients(
        newIngredients: List<IngredientDto>,
        previousIngredients: List<IngredientDto>?,
        desiredPortion: Int,
    ): List<IngredientDto> {
        val previousById = previousIngredients.orEmpty().associateBy { it.id }
        return newIngredients.map { ingredient ->
            ingredient.copy(
                isSelected = previousById[ingredient.id]?.isSelected ?: ingredient.isSelected,
                numberOfProductsNeeded = numberOfProductsNeeded(ingredient, desiredPortion),
            )
        }
    }

    private const val PRECISION = 1_000_000.0
}
