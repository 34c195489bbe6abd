package no.norsatix.tienda.api.endpoint

import com.belretec.messenger.support.EC1
import com.belretec.messenger.support.Mz0
import com.belretec.messenger.support.SD2
import com.belretec.messenger.support.gO1
import com.belretec.messenger.support.sy1

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.error.ErrorResponseWrapperDto
import no.norsatix.tienda.api.model.recipe.IngredientDto
import no.norsatix.tienda.api.model.recipe.LikedByUserDto
import no.norsatix.tienda.api.model.recipe.PlanWrapperDto
import no.norsatix.tienda.api.model.recipe.RecipeDto
import no.norsatix.tienda.api.model.recipe.RecipeGroupTagWrapperDto
import no.norsatix.tienda.api.model.recipe.RecipePaginatedResultWrapperDto

interface RecipeApi {

    @Mz0(RECIPE_BATCH_AUTHORITY)
    suspend fun recipeBatchRequest(
        @gO1(ID_BATCH_QUERY) query: String,
    ): NetworkResponse<List<RecipeDto>, String>

    /**
     * size defaults to 6 on every paginated call in this interface, so callers that omit it get
     * pages of six.
     */
    @Mz0(PAGINATED_RECIPES_AUTHORITY)
    suspend fun getAllRecipesPaginated(
        @gO1("size") size: Int = 6,
    ): NetworkResponse<RecipePaginatedResultWrapperDto, ErrorResponseWrapperDto>

    @Mz0
    suspend fun getPaginatedRecipesNextPage(
        @SD2 url: String,
    ): NetworkResponse<RecipePaginatedResultWrapperDto, ErrorResponseWrapperDto>

    @Mz0(PAGINATED_RECIPES_TAG_AUTHORITY)
    suspend fun getPaginatedRecipesTag(
        @EC1("recipeTag") recipeTag: Int,
        @gO1("size") size: Int = 6,
    ): NetworkResponse<RecipePaginatedResultWrapperDto, ErrorResponseWrapperDto>

    @sy1(LIKED_USER_AUTHORITY)
    suspend fun likedByUser(
        @EC1(RECIPE_ID) recipeId: Int,
    ): NetworkResponse<LikedByUserDto, String>

    @Mz0(PAGINATED_RECIPES_PLAN_AUTHORITY)
    suspend fun getPaginatedRecipesPlan(
        @EC1(SLUG_KEY) slug: String,
        @gO1("size") size: Int = 6,
    ): NetworkResponse<RecipePaginatedResultWrapperDto, ErrorResponseWrapperDto>

    @Mz0(RECIPES_OF_THE_WEEK_AUTHORITY)
    suspend fun getRecipesOfTheWeek(): NetworkResponse<PlanWrapperDto, ErrorResponseWrapperDto>

    @Mz0(PAGINATED_RECIPES_LIKES_AUTHORITY)
    suspend fun getPaginatedRecipesLikes(
        @gO1("size") size: Int = 6,
    ): NetworkResponse<RecipePaginatedResultWrapperDto, ErrorResponseWrapperDto>

    @Mz0(GROUP_RECIPE_TAGS_AUTHORITY)
    suspend fun getGroupRecipeTags(): NetworkResponse<RecipeGroupTagWrapperDto, ErrorResponseWrapperDto>

    @Mz0(PAGINATED_RECIPES_PURCHASED_AUTHORITY)
    suspend fun getPaginatedRecipesPurchased(
        @gO1("size") size: Int = 6,
    ): NetworkResponse<RecipePaginatedResultWrapperDto, ErrorResponseWrapperDto>

    /**
     * Resolves to "/api/v1/recipes/{recipeId}/". The trailing slash is added here, not in
     * RECIPE_DETAIL_AUTHORITY, and getRecipeDetailPortion uses the same path.
     */
    @Mz0("$RECIPE_DETAIL_AUTHORITY/")
    suspend fun getRecipeDetail(@EC1(RECIPE_ID) recipeId: Int): NetworkResponse<RecipeDto, String>

    /**
     * Same path as getRecipeDetail, with the portion count sent under the "portions" key.
     */
    @Mz0("$RECIPE_DETAIL_AUTHORITY/")
    suspend fun getRecipeDetailPortion(
        @EC1(RECIPE_ID) recipeId: Int,
        @gO1(QUERY_PORTION) portion: Int,
    ): NetworkResponse<RecipeDto, String>

    /**
     * Both placeholders in the path must keep matching the keys on the parameters, recipeId and
     * ingredientId.
     */
    @Mz0(GET_ALTERNATIVES_AUTHORITY)
    suspend fun getIngredientsAlternatives(
        @EC1(RECIPE_ID) recipeId: Int,
        @EC1(INGREDIENT_ID) ingredientId: Int,
    ): NetworkResponse<List<IngredientDto>, String>

    companion object {
        private const val QUERY_PORTION = "portions"
        private const val RECIPE_ID = "recipeId"
        private const val INGREDIENT_ID = "ingredientId"
        private const val SLUG_KEY = "slug"
        // Internal rather than private, so other code in the module can use the same key.
        internal const val ID_BATCH_QUERY = "recipe-ids"

        private const val RECIPE_BATCH_AUTHORITY = "/api/v1/recipes/batch/basic/"
        private const val PAGINATED_RECIPES_AUTHORITY = "/api/v1/recipes/"
        private const val PAGINATED_RECIPES_TAG_AUTHORITY = "/api/v1/recipe-tags/{recipeTag}/recipes/"
        // Expands to "/api/v1/recipes/{recipeId}/like-toggle/". The braces around RECIPE_ID must
        // stay, or the placeholder becomes literal path text.
        private const val LIKED_USER_AUTHORITY = "${PAGINATED_RECIPES_AUTHORITY}{${RECIPE_ID}}/like-toggle/"
        // Expands to "/api/v1/recipes/plans/current/{slug}/paginated/", a child of
        // RECIPES_OF_THE_WEEK_AUTHORITY.
        private const val PAGINATED_RECIPES_PLAN_AUTHORITY = "${PAGINATED_RECIPES_AUTHORITY}plans/current/{${SLUG_KEY}}/paginated/"
        private const val RECIPES_OF_THE_WEEK_AUTHORITY = "${PAGINATED_RECIPES_AUTHORITY}plans/current/"
        private const val PAGINATED_RECIPES_LIKES_AUTHORITY = "${PAGINATED_RECIPES_AUTHORITY}likes/"
        private const val GROUP_RECIPE_TAGS_AUTHORITY = "/api/v1/recipe-tags/groups/"
        // Written out in full, so it does not follow a change to PAGINATED_RECIPES_AUTHORITY.
        private const val PAGINATED_RECIPES_PURCHASED_AUTHORITY = "/api/v1/recipes/purchased/"
        private const val RECIPE_DETAIL_AUTHORITY = "/api/v1/recipes/{${RECIPE_ID}}"
        private const val GET_ALTERNATIVES_AUTHORITY = "/api/v1/recipes/{${RECIPE_ID}}/change/{${INGREDIENT_ID}}/"
    }
}
