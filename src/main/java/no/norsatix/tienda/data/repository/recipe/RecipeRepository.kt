/*
 * Builds the data behind the recipe screens from the recipe, shop-list and dinner-builder APIs,
 * and turns each API result into a DataResult. The weekly overview reloads on user-state changes
 * or foreground events. Each load fetches plans, tag groups and, when the experiment is on, saved
 * dinner lists, then createRecipesList flattens them into one ordered list of RecipeData items.
 * Recipe detail is fetched once, non-basic ingredients are marked selected, and the result is
 * passed on to RecipeDetailPortionFlow and then RecipeDetailModelFlow. Most paginated fetches wrap
 * failures in a RecipeException built from the error response.
 */
package no.norsatix.tienda.data.repository.recipe

import com.ramcosta.composedestinations.generated.destinations.ShoppingListsDestination
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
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
import no.norsatix.tienda.api.model.recipe.recipelist.RecipeData
import no.norsatix.tienda.api.model.shoplist.AllShopListDto
import no.norsatix.tienda.api.model.shoplist.ShopListFilterDto
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillSize
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillVariant
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.repository.base.feature.model.FeatureIdentifier
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository
import no.norsatix.tienda.data.repository.shoplist.ListMode
import no.norsatix.tienda.data.repository.user.LoginState
import no.norsatix.tienda.feature.recipe.createRecipePills
import no.norsatix.tienda.feature.recipe.dinner.getEmptyDinnerDefaultSuggestions
import no.norsatix.tienda.feature.recipe.model.IngredientChanges
import no.norsatix.tienda.feature.recipe.model.RecipeDetailUi
import timber.log.Timber

/**
 * Repository for fetching data about recipes and recipe tags.
 */
public class RecipeRepository(
    internal val recipeApi: RecipeApi,
    internal val configurationRepository: ConfigurationRepository,
    internal val resourceHelper: ResourceHelper,
    internal val shopListApi: ShopListApi,
    private val dinnerBuilderApi: DinnerBuilderApi,
) {
    // Reloads the weekly recipes whenever the user state changes or the app event is received.
    public fun getRecipesOfTheWeek(): Flow<DataResult<RecipesOfTheWeekResult>> {
        // combine only emits once every source has emitted, so onStart seeds a foreground event to
        // load immediately. Both values are ignored and each trigger starts a new load that
        // replaces the one still running.
        return combine(
            configurationRepository.userState,
            configurationRepository.appEventsHelper.events
                .filterIsInstance<AppEvent.ForegroundSwitch>()
                .onStart { emit(AppEvent.ForegroundSwitch) },
        ) { _, _ -> }
            .flatMapLatest { getNewWeeklyRecipes() }
    }

    /**
     * Puts the sections in a fixed order: pills, the saved-dinner section (only when saved dinners
     * were asked for), one carousel per plan, then each tag group's header followed by its tags.
     */
    internal suspend fun createRecipesList(
        recipes: PlanWrapperDto?,
        tagsGroup: RecipeGroupTagWrapperDto?,
        savedDinners: AllShopListDto?,
    ): DataResult<RecipesOfTheWeekResult> {
        // Plans and tags are required, but saved dinners may be null. A failed API call arrives
        // here as null, so any plan or tag failure becomes this single generic error.
        if (recipes == null || tagsGroup == null) {
            return DataResult.Error(
                description = resourceHelper.getString(R.string.recipe_listings_failed),
            )
        }

        val list = mutableListOf<RecipeData>()

        // Requires userState.value to be a LoginState, since the cast throws otherwise. When
        // called from getNewWeeklyRecipes, that exception is caught and emitted as the generic
        // error.
        list.add(
            ChipListItem(
                createRecipePills(
                    (configurationRepository.userState.value as LoginState).isLoggedIn,
                    resourceHelper,
                ),
            ),
        )

        // A null savedDinners (experiment off or request failed) or null results leaves out the
        // whole section. An empty list shows the empty-dinner item with default suggestions
        // instead of a header.
        savedDinners?.results?.let { results ->
            if (results.isNotEmpty()) {
                // The header's "see all" opens the shopping lists in dinner mode.
                list.add(
                    RecipeHeader(
                        title = resourceHelper.getString(R.string.dinners_your_dinners_section_heading),
                        type = RecipeHeaderType.Terms,
                        pillText = "BETA",
                        pillType = KPillType(KPillVariant.SpotlightSubdued, KPillSize.Small),
                        seeAll = Navigation.Direction(ShoppingListsDestination(ListMode.DINNER)),
                    ),
                )
                list.add(
                    RecipeSavedDinners(
                        list = results,
                    ),
                )
            } else {
                list.add(SavedDinnerEmpty(getEmptyDinnerDefaultSuggestions(dinnerBuilderApi), false))
            }
        }
        // Only the first plan gets true. For example, three plans produce the flags true, false,
        // false. Null plans add no carousels.
        recipes.plans?.forEachIndexed { index, it -> list.add(RecipeCarouselListItem(it, index == 0)) }

        // Each group adds its header and then all its tags right after it, so group and tag order
        // follow the response.
        tagsGroup.recipeGroups.forEach {
            list.add(
                RecipeHeader(it.title),
            )
            list.addAll(it.tags)
        }

        return DataResult.Success(RecipesOfTheWeekResult(list, recipes.onboardingDto))
    }

    /**
     * Emits exactly one value per load. The three requests run one after another, so saved dinners
     * are only requested after plans and tags return.
     */
    private suspend fun getNewWeeklyRecipes(): Flow<DataResult<RecipesOfTheWeekResult>> = flow {
        val plans = recipeApi.getRecipesOfTheWeek()
        val tags = recipeApi.getGroupRecipeTags()
        // Saved dinners belong to the DinnerBuilder experiment: without it they are not asked for.
        val savedDinners = if (configurationRepository.isFeatureEnabled(FeatureIdentifier.Experiment.DinnerBuilder)) {
            shopListApi.getAllLists(filter = ShopListFilterDto.DinnerLists.serverName)
        } else {
            null
        }

        // mapResultTo with { null } turns each failed response into null, which createRecipesList
        // then reports as a failure, or as no section for saved dinners.
        emit(
            createRecipesList(
                plans.mapResultTo({ null }) { it },
                tags.mapResultTo({ null }) { it },
                savedDinners?.mapResultTo({ null }) { it },
            ),
        )
    }.catch {
        // Any exception thrown while fetching or building the list becomes the same error
        // description as a failed response, with the exception attached.
        emit(
            DataResult.Error(
                exception = it,
                description = resourceHelper.getString(R.string.recipe_listings_failed),
            ),
        )
    }

    /**
     * The failure keeps the server's error response inside RecipeException so callers can read it.
     */
    public suspend fun getAllRecipesPaginated(): DataResult<RecipePaginatedResultWrapperDto> {
        return recipeApi.getAllRecipesPaginated().mapResultTo(
            success = { DataResult.Success(it) },
            failure = { DataResult.Error(exception = RecipeException(it.errorResponse)) },
        )
    }

    /**
     * The url is passed through unchanged, typically the next-page link from a previous page
     * result.
     */
    public suspend fun getPaginatedRecipesNextPage(url: String): DataResult<RecipePaginatedResultWrapperDto> {
        return recipeApi.getPaginatedRecipesNextPage(url).mapResultTo(
            success = { DataResult.Success(it) },
            failure = { DataResult.Error(exception = RecipeException(it.errorResponse)) },
        )
    }

    /**
     * Unlike the paginated fetches, the failure is logged and converted with toException instead
     * of being wrapped in RecipeException.
     */
    public suspend fun getIngredientsAlternatives(recipeId: Int, ingredientId: Int): DataResult<List<IngredientDto>> {
        val response = recipeApi.getIngredientsAlternatives(recipeId, ingredientId)

        return response.mapResultTo(
            success = { DataResult.Success(it) },
            failure = { failure ->
                Timber.e("Failed to get recipe alternatives", failure.toException())
                DataResult.Error(exception = failure.toException())
            },
        )
    }

    public fun getRecipeDetail(
        recipeId: Int,
        selectedIngredients: StateFlow<IngredientChanges>,
        portionState: StateFlow<Int>,
    ): Flow<DataResult<RecipeDetailUi>> {
        // The recipe is fetched once. Each portion count then gives the recipe for that count
        // (fetched again when it differs from the default), and each ingredient change maps it to
        // the detail model.
        return flow<DataResult<RecipeDto>> {
            // Only a successful response goes through setBasicAsSelected, so later flows start
            // from the default selection. Failures are mapped by recipeDetailFailureMapper.
            emit(
                recipeApi.getRecipeDetail(recipeId).mapResultTo(
                    success = { DataResult.Success(setBasicAsSelected(it)) },
                    failure = recipeDetailFailureMapper,
                ),
            )
        }.catch {
            // A thrown request exception becomes an Error with no description and still flows
            // through both flatMapLatest stages, which pass it on.
            emit(
                DataResult.Error(
                    exception = it,
                ),
            )
        }.flatMapLatest { recipeDetail ->
            RecipeDetailPortionFlow(portionState, recipeDetail, this, recipeId)
        }.flatMapLatest { recipeDetail ->
            when (recipeDetail) {
                is DataResult.Success -> RecipeDetailModelFlow(selectedIngredients, recipeDetail, portionState, this)
                // Errors pass through unchanged.
                is DataResult.Error -> flowOf(recipeDetail)
                // Loading is forwarded as is, so the UI can keep showing progress.
                DataResult.Loading -> flowOf(DataResult.Loading)
            }
        }
    }

    /**
     * On success, only the boolean value from the response is returned. On failure, the recipe id
     * is logged along with the exception.
     */
    public suspend fun likedByUser(recipeId: Int): DataResult<Boolean> =
        recipeApi.likedByUser(recipeId).mapResultTo(
            success = { DataResult.Success(it.value) },
            failure = { failure ->
                val exception = failure.toException()
                Timber.e("Failed to like recipe: $recipeId", exception)
                DataResult.Error(
                    exception = exception,
                )
            },
        )

    /**
     * Fetches the first page of a plan identified by its slug, with the same failure wrapping as
     * the other paginated fetches.
     */
    public suspend fun getPaginatedRecipesPlan(slug: String): DataResult<RecipePaginatedResultWrapperDto> {
        return recipeApi.getPaginatedRecipesPlan(slug).mapResultTo(
            success = { DataResult.Success(it) },
            failure = { DataResult.Error(exception = RecipeException(it.errorResponse)) },
        )
    }

    /**
     * Fetches the first page for one tag id, with failures wrapped in RecipeException.
     */
    public suspend fun getPaginatedRecipesTag(recipeTag: Int): DataResult<RecipePaginatedResultWrapperDto> {
        return recipeApi.getPaginatedRecipesTag(recipeTag).mapResultTo(
            success = { DataResult.Success(it) },
            failure = { DataResult.Error(exception = RecipeException(it.errorResponse)) },
        )
    }

    /**
     * Fetches the first page of liked recipes, with the same mapping as the other paginated
     * fetches.
     */
    public suspend fun getPaginatedRecipesLikes(): DataResult<RecipePaginatedResultWrapperDto> {
        return recipeApi.getPaginatedRecipesLikes().mapResultTo(
            success = { DataResult.Success(it) },
            failure = { DataResult.Error(exception = RecipeException(it.errorResponse)) },
        )
    }

    /**
     * Fetches the first page of purchased recipes, with the same mapping as the other paginated
     * fetches.
     */
    public suspend fun getPaginatedRecipesPurchased(): DataResult<RecipePaginatedResultWrapperDto> {
        return recipeApi.getPaginatedRecipesPurchased().mapResultTo(
            success = { DataResult.Success(it) },
            failure = { DataResult.Error(exception = RecipeException(it.errorResponse)) },
        )
    }

    /**
     * Sets the starting selection: basic ingredients are unselected and all others selected. For
     * example, [salt (basic), chicken] becomes salt isSelected=false and chicken isSelected=true.
     * Null ingredients stay null, and other fields are copied unchanged.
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
