/*
 * Builds the weekly recipe state by fetching three things one after another: the recipe plan, then
 * the group recipe tags, then the saved dinner lists, but only when the DinnerBuilder experiment
 * is enabled. Each response goes through mapResultTo, which keeps a successful DTO as it is and
 * sends a failure to a handler that logs the error and yields null. The three results, any of
 * which may be null, go to createRecipesList, and one RecipeWeeklyState is emitted to the
 * collector per call, even when every request fails.
 */
package no.norsatix.tienda.data.repository.recipe

import timber.log.Timber
import kotlinx.coroutines.flow.FlowCollector
import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.base.mapResultTo
import no.norsatix.tienda.api.model.recipe.PlanWrapperDto
import no.norsatix.tienda.api.model.recipe.RecipeGroupTagWrapperDto
import no.norsatix.tienda.api.model.shoplist.AllShopListDto
import no.norsatix.tienda.api.model.shoplist.ShopListFilterDto
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.repository.base.feature.model.FeatureIdentifier

internal suspend fun RecipeRepository.collectNewWeeklyRecipes(
    collector: FlowCollector<RecipeWeeklyState>
) {
    // fetch recipe plan
    val planResponse = recipeApi.getRecipesOfTheWeek().mapResultTo(
        ::onRecipesFailure
    ) { data ->
        data
    }

    // fetch recipe tags
    val tagsResponse = recipeApi.getGroupRecipeTags().mapResultTo(
        ::onTagsFailure
    ) { dto ->
        dto
    }

    // fetch saved dinner lists (only if experiment is enabled)
    val savedDinnersResponse =
        if (configurationRepository.isFeatureEnabled(FeatureIdentifier.Experiment.DinnerBuilder)) {
            // Asks only for lists that match the dinner-list filter, which is sent by its server
            // name.
            shopListApi.getAllLists(
                filter = ShopListFilterDto.DinnerLists.serverName,
            ).mapResultTo(
                ::onSavedDinnersFailure
            ) { data ->
                data
            }
        } else {
            // With the experiment off, createRecipesList gets null here, just as it would after a
            // failed fetch.
            null
        }

    // process data
    val recipes = createRecipesList(
        planResponse,
        tagsResponse,
        savedDinnersResponse,
    )

    // ... and publish the result
    collector.emit(recipes)
}

private fun onRecipesFailure(
    failure: NetworkResponse.Failure
): PlanWrapperDto? {
    Timber.e("Failed to get recipes: %s", failure.errorResponse)
    DataResult.Error(RecipeException(failure.errorResponse))
    return null
}

private fun onTagsFailure(
    failure: NetworkResponse.Failure
): RecipeGroupTagWrapperDto? {
    Timber.e("Failed to get tags: %s", failure.errorResponse)
    DataResult.Error(RecipeException(failure.errorResponse))
    return null
}

private fun onSavedDinnersFailure(
    failure: NetworkResponse.Failure
): AllShopListDto? {
    Timber.e("Failed to get saved dinners: %s", failure.errorResponse)
    return null
}
