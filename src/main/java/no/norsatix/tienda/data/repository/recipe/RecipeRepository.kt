package no.norsatix.tienda.data.repository.recipe

import com.belretec.messenger.support.ErrorLogger
import com.belretec.messenger.support.ListModeRoutes
import com.belretec.messenger.support.staticAssetUrl
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import no.norsatix.tienda.R
import no.norsatix.tienda.api.base.mapResultTo
import no.norsatix.tienda.api.endpoint.DinnerBuilderApi
import no.norsatix.tienda.api.endpoint.RecipeApi
import no.norsatix.tienda.api.endpoint.ShopListApi
import no.norsatix.tienda.api.model.recipe.IngredientDto
import no.norsatix.tienda.api.model.recipe.PlanWrapperDto
import no.norsatix.tienda.api.model.recipe.RecipeDto
import no.norsatix.tienda.api.model.recipe.RecipeGroupTagWrapperDto
import no.norsatix.tienda.api.model.recipe.RecipeHeader
import no.norsatix.tienda.api.model.recipe.RecipeHeaderType
import no.norsatix.tienda.api.model.recipe.RecipePaginatedResultWrapperDto
import no.norsatix.tienda.api.model.recipe.RecipeSavedDinners
import no.norsatix.tienda.api.model.recipe.RecipesOfTheWeekResult
import no.norsatix.tienda.api.model.recipe.SavedDinnerEmpty
import no.norsatix.tienda.api.model.recipe.recipelist.ChipListItem
import no.norsatix.tienda.api.model.recipe.recipelist.RecipeCarouselListItem
import no.norsatix.tienda.api.model.shoplist.AllShopListDto
import no.norsatix.tienda.api.model.shoplist.ShopListFilterDto
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillSize
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillVariant
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository
import no.norsatix.tienda.data.repository.shoplist.ListMode
import no.norsatix.tienda.data.repository.user.LoginState
import no.norsatix.tienda.feature.recipe.createRecipePills

/**
 * Repository for fetching data about recipes and recipe tags.
 */
public class RecipeRepository(
    private val recipeApi: RecipeApi,
    private val configurationRepository: ConfigurationRepository,
    private val resourceHelper: ResourceHelper,
    private val shopListApi: ShopListApi,
    private val dinnerBuilderApi: DinnerBuilderApi,
) {
    // Reloads the weekly recipes whenever the user state changes or the app event is received.
    public fun getRecipesOfTheWeek(): Flow<Flow<DataResult<RecipesOfTheWeekResult>>> {
        // combine only emits once every source has emitted, so onStart seeds a foreground event to
        // load immediately. Both values are ignored and each trigger yields a new cold flow the
        // caller must collect.
        return combine(
            configurationRepository.userState,
            configurationRepository.appEventsHelper.events
                .filterIsInstance<AppEvent.ForegroundSwitch>()
                .onStart { emit(AppEvent.ForegroundSwitch) },
        ) { _, _ -> }
            .map { getNewWeeklyRecipes() }
    }

    private suspend fun createRecipesList(
        recipes: PlanWrapperDto?,
        tagsGroup: RecipeGroupTagWrapperDto?,
        savedDinners: AllShopListDto?,
    ): DataResult<RecipesOfTheWeekResult> {
        // Plans and tags are both required. Saved dinners are optional and only decide whether the
        // saved-dinners section appears.
        if (recipes == null || tagsGroup == null) {
            return DataResult.Error(
                description = resourceHelper.getString(R.string.recipe_listings_failed),
            )
        }

        val list = mutableListOf<Any>()

        // The pills reflect the login state at the moment the list is built. A later state change
        // rebuilds the whole list through getRecipesOfTheWeek.
        list.add(
            ChipListItem(
                createRecipePills(
                    (configurationRepository.userState.value as LoginState).isLoggedIn,
                    resourceHelper,
                ),
            ),
        )

        // A failed saved-dinners call gives null, so neither the section nor the empty placeholder
        // is added.
        savedDinners?.results?.let { results ->
            if (results.isNotEmpty()) {
                list.add(
                    RecipeHeader(
                        title = resourceHelper.getString(R.string.dinners_your_dinners_section_heading),
                        type = RecipeHeaderType.Terms,
                        titleIcon = "BETA",
                        titleIconColor = KPillType(KPillVariant.SpotlightSubdued, KPillSize.Small),
                        titleDestination = Navigation.Direction(ListModeRoutes.toSavedDinnersEmpty(ListMode.DINNER)),
                    ),
                )
                list.add(
                    RecipeSavedDinners(
                        savedDinners = results,
                    ),
                )
            } else {
                // A successful but empty result shows the empty-state placeholder instead of the
                // section.
                list.add(SavedDinnerEmpty(staticAssetUrl(), false))
            }
        }
        // Only the first plan carousel gets the true flag. With null plans no carousels are added.
        recipes.plans?.forEachIndexed { index, it -> list.add(RecipeCarouselListItem(it, index == 0)) }

        // Each group adds its header followed by its tags, keeping the server order.
        tagsGroup.recipeGroups.forEach {
            list.add(
                RecipeHeader(it.title),
            )
            list.addAll(it.tags)
        }

        return DataResult.Success(RecipesOfTheWeekResult(list, recipes.onboardingDto))
    }

    private suspend fun getNewWeeklyRecipes(): Flow<DataResult<RecipesOfTheWeekResult>> = flow {
        // The three calls run one after another. Call failures become null through getOrNull,
        // while thrown exceptions end in catch below.
        val plans = recipeApi.getRecipesOfTheWeek()
        val tags = recipeApi.getGroupRecipeTags()
        val savedDinners = shopListApi.getAllLists(filter = ShopListFilterDto.DinnerLists.serverName)

        emit(
            createRecipesList(
                plans.mapResultTo({ null }) { it },
                tags.mapResultTo({ null }) { it },
                savedDinners.mapResultTo({ null }) { it },
            ),
        )
    }.catch {
        emit(
            DataResult.Error(
                exception = it,
                description = resourceHelper.getString(R.string.recipe_listings_failed),
            ),
        )
    }

    public suspend fun getAllRecipesPaginated(): DataResult<RecipePaginatedResultWrapperDto> {
        return recipeApi.getAllRecipesPaginated().mapResultTo(
            success = { DataResult.Success(it) },
            failure = { DataResult.Error(exception = RecipeException(it.errorResponse)) },
        )
    }

    public suspend fun getPaginatedRecipesNextPage(url: String): DataResult<RecipePaginatedResultWrapperDto> {
        return recipeApi.getPaginatedRecipesNextPage(url).mapResultTo(
            success = { DataResult.Success(it) },
            failure = { DataResult.Error(exception = RecipeException(it.errorResponse)) },
        )
    }

    /**
     * Failures here are logged before being returned. The paginated calls wrap the error response
     * in RecipeException and do not log.
     */
    public suspend fun getIngredientsAlternatives(recipeId: Int, ingredientId: Int): DataResult<List<IngredientDto>> {
        val response = recipeApi.getIngredientsAlternatives(recipeId, ingredientId)

        return response.mapResultTo(
            success = { DataResult.Success(it) },
            failure = { failure ->
                ErrorLogger.e("Failed to get recipe alternatives", failure.toException())
                DataResult.Error(exception = failure.toException())
            },
        )
    }

    public fun getRecipeDetail(
        recipeId: Int,
        changes: StateFlow<ImmutableList<String>>,
        portionState: StateFlow<Int?>,
    ): Flow<DataResult<RecipeDto>> {
        // The portionState value at fetch time is applied first, then portionState re-applies it
        // on every change. A null portion keeps the server's portionSizeCurrent.
        return flow<DataResult<RecipeDto>> {
            emit(
                recipeApi.getRecipeDetail(recipeId).mapResultTo(
                    success = {
                        DataResult.Success(
                            setBasicAsSelected(
                                it.copy(portion = it.portion.copy(portionSizeCurrent = portionState.value ?: it.portion.portionSizeCurrent)),
                            ),
                        )
                    },
                    failure = { DataResult.Error(exception = RecipeException(it.errorResponse)) },
                ),
            )
        }.catch {
            emit(
                DataResult.Error(
                    exception = it,
                ),
            )
        }.flatMapLatest { recipeDetail ->
            portionState.map { newPortion ->
                when (recipeDetail) {
                    is DataResult.Success -> {
                        // A StateFlow emits its current value on collection, so the first value
                        // here replaces the fetched one. Each new portion restarts the tag stage
                        // below through flatMapLatest.
                        DataResult.Success(
                            recipeDetail.data.copy(
                                portion = recipeDetail.data.portion.copy(
                                    portionSizeCurrent = newPortion ?: recipeDetail.data.portion.portionSizeCurrent,
                                ),
                            ),
                        )
                    }
                    else -> {
                        // Errors pass through unchanged on every portion emission.
                        recipeDetail
                    }
                }
            }
        }.flatMapLatest { recipeDetail ->
            changes.map { tagList ->
                when (recipeDetail) {
                    is DataResult.Success -> {
                        // The tag list is always replaced by the current changes value, so tags
                        // from the server never reach the collector.
                        DataResult.Success(
                            recipeDetail.data.copy(tags = tagList),
                        )
                    }
                    else -> {
                        recipeDetail
                    }
                }
            }
        }
    }

    /**
     * On success this returns the value from the response rather than the request's outcome.
     */
    public suspend fun likedByUser(id: Int): DataResult<Boolean> =
        recipeApi.likedByUser(id).mapResultTo(
            success = { DataResult.Success(it.value) },
            failure = { failure ->
                val exception = failure.toException()
                ErrorLogger.e("Failed to like recipe: $id", exception)
                DataResult.Error(
                    exception = exception,
                )
            },
        )

    public suspend fun getPaginatedRecipesPlan(slug: String): DataResult<RecipePaginatedResultWrapperDto> {
        return recipeApi.getPaginatedRecipesPlan(slug).mapResultTo(
            success = { DataResult.Success(it) },
            failure = { DataResult.Error(exception = RecipeException(it.errorResponse)) },
        )
    }

    public suspend fun getPaginatedRecipesTag(recipeTag: Int): DataResult<RecipePaginatedResultWrapperDto> {
        return recipeApi.getPaginatedRecipesTag(recipeTag).mapResultTo(
            success = { DataResult.Success(it) },
            failure = { DataResult.Error(exception = RecipeException(it.errorResponse)) },
        )
    }

    public suspend fun getPaginatedRecipesLikes(): DataResult<RecipePaginatedResultWrapperDto> {
        return recipeApi.getPaginatedRecipesLikes().mapResultTo(
            success = { DataResult.Success(it) },
            failure = { DataResult.Error(exception = RecipeException(it.errorResponse)) },
        )
    }

    public suspend fun getPaginatedRecipesPurchased(): DataResult<RecipePaginatedResultWrapperDto> {
        return recipeApi.getPaginatedRecipesPurchased().mapResultTo(
            success = { DataResult.Success(it) },
            failure = { DataResult.Error(exception = RecipeException(it.errorResponse)) },
        )
    }

    /**
     * Basic ingredients start unselected and all others selected. A null ingredient list stays
     * null.
     */
    private fun setBasicAsSelected(recipe: RecipeDto): RecipeDto {
        val selectedIngredientsList = recipe.ingredients?.map { ingredient ->
            ingredient.copy(
                isSelected = !ingredient.isBasic,
            )
        }

        return recipe.copy(ingredients = selectedIngredientsList)
    }
}
