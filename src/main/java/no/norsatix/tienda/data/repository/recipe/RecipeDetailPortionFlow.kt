/*
 * Turns a stream of requested portion counts into recipe results for one recipe. It fetches a
 * scaled recipe from the API only when the resolved count differs from the recipe's default. One
 * result is emitted per requested count, in order, because each request finishes inside the
 * upstream collect before the next count is handled.
 */
package no.norsatix.tienda.data.repository.recipe

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import no.norsatix.tienda.api.base.mapResultTo
import no.norsatix.tienda.api.model.recipe.RecipeDto
import no.norsatix.tienda.data.mapper.getNumberOfPortions
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.repository.util.RecipeUtil

/**
 * Maps each requested portion count to the recipe detail, loading it again from the API
 * when the portion count differs from the recipe's default.
 */
internal class RecipeDetailPortionFlow(
    private val upstream: Flow<Int>,
    private val dto: DataResult<RecipeDto>,
    private val repository: RecipeRepository,
    private val recipeId: Int,
) : Flow<DataResult<RecipeDto>> {
    override suspend fun collect(collector: FlowCollector<DataResult<RecipeDto>>) = upstream.collect {
        // Loading and error states are emitted again unchanged for every requested count, so no
        // request is made until a recipe has been loaded.
        val result = when (dto) {
            is DataResult.Loading,
            is DataResult.Error,
            -> dto
            is DataResult.Success -> {
                val numberOfPortions = dto.data.getNumberOfPortions(it)
                // For example, if the requested count resolves to 4 and the recipe's default is 4,
                // the stored result is emitted without any network call.
                if (numberOfPortions == dto.data.defaultNumPortions) {
                    dto
                } else {
                    // The API receives the raw requested count, but the products needed are set
                    // with the resolved count. When the new recipe has ingredients, the user's
                    // earlier ingredient input is carried onto them first.
                    repository.recipeApi.getRecipeDetailPortion(recipeId, it).mapResultTo(
                        failure = recipeDetailFailureMapper,
                    ) { newDto ->
                        DataResult.Success(
                            RecipeUtil.setNumberOfProductsNeeded(
                                recipeDto = newDto.ingredients?.let { newIngredients ->
                                    newDto.copy(
                                        ingredients = RecipeUtil.transferUserInputToNewIngredients(
                                            newIngredients = newIngredients,
                                            previousIngredients = dto.data.ingredients,
                                            desiredPortion = it,
                                        ),
                                    )
                                } ?: newDto,
                                numPortions = numberOfPortions,
                            ),
                        )
                    }
                }
            }
        }

        collector.emit(result)
    }
}
