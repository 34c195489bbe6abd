/*
 * Loads recipe lists from the repository and publishes them as one state flow of DataResult values
 * mapped to UI models. Calling the use case with a list type replaces the state with that list's
 * first page, while loadNextPage fetches a further page by URL and merges it with the recipe items
 * already held. A throwable from the request or the mapping becomes an Error state.
 */
package no.norsatix.tienda.data.usecase.recipe

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.mapper.toUiList
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.mapSuccess
import no.norsatix.tienda.data.repository.recipe.RecipeRepository
import no.norsatix.tienda.feature.recipe.list.RecipeListType
import no.norsatix.tienda.feature.recipe.list.RecipeListUi
import no.norsatix.tienda.feature.recipe.model.RecipeUiItem

class RecipeListUseCase(
    private val recipeRepository: RecipeRepository,
    private val resourceHelper: ResourceHelper
) {

    /**
     * Starts as Loading, and neither method sets Loading again, so a reload keeps the previous
     * value until the new result arrives.
     */
    private val flow = MutableStateFlow<DataResult<RecipeListUi>>(DataResult.Loading)
    val outputFlow: StateFlow<DataResult<RecipeListUi>> = flow.asStateFlow()

    suspend operator fun invoke(type: RecipeListType) {
        flow.value = try {
            // Each list type selects exactly one repository call; tag and plan lists pass their
            // own key.
            val result = when (type) {
                is RecipeListType.AllRecipes -> recipeRepository.getAllRecipesPaginated()
                is RecipeListType.RecipesSaved -> recipeRepository.getPaginatedRecipesLikes()
                is RecipeListType.RecipesPurchased -> recipeRepository.getPaginatedRecipesPurchased()
                is RecipeListType.RecipesTag -> recipeRepository.getPaginatedRecipesTag(
                    recipeTag = type.tag
                )

                is RecipeListType.RecipesPlan -> recipeRepository.getPaginatedRecipesPlan(
                    slug = type.slug
                )
            }

            result.mapSuccess { it.toUiList(resourceHelper = resourceHelper) }
        } catch (e: Throwable) {
            DataResult.Error(exception = e)
        }
    }

    suspend fun loadNextPage(url: String) {
        // Items already shown are kept and the next page is appended to them
        val oldItems: List<RecipeUiItem> =
            flow.value.dataOrNull?.items?.filterIsInstance<RecipeUiItem>().orEmpty()

        flow.value = try {
            recipeRepository.getPaginatedRecipesNextPage(url = url)
                .mapSuccess { dtoData ->
                    dtoData.toUiList(oldItems = oldItems, resourceHelper = resourceHelper)
                }
        } catch (e: Throwable) {
            // An error replaces the whole state, so the previously merged items are no longer in
            // the flow.
            DataResult.Error(exception = e)
        }
    }
}
