/*
 * Declares the Retrofit calls for recipes: batch and detail lookups, paginated listings by tag,
 * plan, likes or purchases, the weekly plan, tag groups, ingredient alternatives and the like
 * toggle. The paginated calls share RecipePaginatedResultWrapperDto. A first page is fetched by
 * path, and later pages go through getPaginatedRecipesNextPage with a full URL. The companion
 * builds the path templates from the placeholder-name constants, so each {name} in a template
 * matches the @Path name its method uses.
 */
package no.norsatix.tienda.api.endpoint

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.error.ErrorResponseWrapperDto
import no.norsatix.tienda.api.model.recipe.IngredientDto
import no.norsatix.tienda.api.model.recipe.LikedByUserDto
import no.norsatix.tienda.api.model.recipe.PlanWrapperDto
import no.norsatix.tienda.api.model.recipe.RecipeDto
import no.norsatix.tienda.api.model.recipe.RecipeGroupTagWrapperDto
import no.norsatix.tienda.api.model.recipe.RecipePaginatedResultWrapperDto
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface RecipeApi {

    /**
     * All ids travel together in a single recipe-ids query value, passed exactly as the caller
     * built it.
     */
    @GET(RECIPE_BATCH_AUTHORITY)
    suspend fun recipeBatchRequest(
        @Query(ID_BATCH_QUERY) query: String,
    ): NetworkResponse<List<RecipeDto>, String>

    /**
     * Kotlin fills in the default when a caller omits size, so the request still carries size=6 in
     * its query.
     */
    @GET(PAGINATED_RECIPES_AUTHORITY)
    suspend fun getAllRecipesPaginated(
        @Query("size") size: Int = 6,
    ): NetworkResponse<RecipePaginatedResultWrapperDto, ErrorResponseWrapperDto>

    /**
     * The url is requested as given and no default size is added, so any paging parameters must
     * already be inside it.
     */
    @GET
    suspend fun getPaginatedRecipesNextPage(
        @Url url: String,
    ): NetworkResponse<RecipePaginatedResultWrapperDto, ErrorResponseWrapperDto>

    /**
     * The tag is an Int placed in the path, so tag 12 requests
     * /api/v1/recipe-tags/12/recipes/?size=6.
     */
    @GET(PAGINATED_RECIPES_TAG_AUTHORITY)
    suspend fun getPaginatedRecipesTag(
        @Path("recipeTag") recipeTag: Int,
        @Query("size") size: Int = 6,
    ): NetworkResponse<RecipePaginatedResultWrapperDto, ErrorResponseWrapperDto>

    /**
     * Sends no body. For recipeId 7 the request is POST /api/v1/recipes/7/like-toggle/, and the
     * reply is read as LikedByUserDto.
     */
    @POST(LIKED_USER_AUTHORITY)
    suspend fun likedByUser(
        @Path(RECIPE_ID) recipeId: Int,
    ): NetworkResponse<LikedByUserDto, String>

    @GET(PAGINATED_RECIPES_PLAN_AUTHORITY)
    suspend fun getPaginatedRecipesPlan(
        @Path(SLUG_KEY) slug: String,
        @Query("size") size: Int = 6,
    ): NetworkResponse<RecipePaginatedResultWrapperDto, ErrorResponseWrapperDto>

    @GET(RECIPES_OF_THE_WEEK_AUTHORITY)
    suspend fun getRecipesOfTheWeek(): NetworkResponse<PlanWrapperDto, ErrorResponseWrapperDto>

    @GET(PAGINATED_RECIPES_LIKES_AUTHORITY)
    suspend fun getPaginatedRecipesLikes(
        @Query("size") size: Int = 6,
    ): NetworkResponse<RecipePaginatedResultWrapperDto, ErrorResponseWrapperDto>

    @GET(GROUP_RECIPE_TAGS_AUTHORITY)
    suspend fun getGroupRecipeTags(): NetworkResponse<RecipeGroupTagWrapperDto, ErrorResponseWrapperDto>

    @GET(PAGINATED_RECIPES_PURCHASED_AUTHORITY)
    suspend fun getPaginatedRecipesPurchased(
        @Query("size") size: Int = 6,
    ): NetworkResponse<RecipePaginatedResultWrapperDto, ErrorResponseWrapperDto>

    /**
     * The trailing slash is added here because RECIPE_DETAIL_AUTHORITY ends at the placeholder, so
     * recipeId 42 gives /api/v1/recipes/42/.
     */
    @GET("$RECIPE_DETAIL_AUTHORITY/")
    suspend fun getRecipeDetail(@Path(RECIPE_ID) recipeId: Int): NetworkResponse<RecipeDto, String>

    /**
     * Uses the same path as getRecipeDetail plus a portions query, so recipeId 42 with portion 4
     * requests /api/v1/recipes/42/?portions=4.
     */
    @GET("$RECIPE_DETAIL_AUTHORITY/")
    suspend fun getRecipeDetailPortion(
        @Path(RECIPE_ID) recipeId: Int,
        @Query(QUERY_PORTION) portion: Int,
    ): NetworkResponse<RecipeDto, String>

    @GET(GET_ALTERNATIVES_AUTHORITY)
    suspend fun getIngredientsAlternatives(
        @Path(RECIPE_ID) recipeId: Int,
        @Path(INGREDIENT_ID) ingredientId: Int,
    ): NetworkResponse<List<IngredientDto>, String>

    companion object {
        private const val QUERY_PORTION = "portions"
        private const val RECIPE_ID = "recipeId"
        private const val INGREDIENT_ID = "ingredientId"
        private const val SLUG_KEY = "slug"
        internal const val ID_BATCH_QUERY = "recipe-ids"

        private const val RECIPE_BATCH_AUTHORITY = "/api/v1/recipes/batch/basic/"
        private const val PAGINATED_RECIPES_AUTHORITY = "/api/v1/recipes/"
        private const val PAGINATED_RECIPES_TAG_AUTHORITY = "/api/v1/recipe-tags/{recipeTag}/recipes/"
        // Wrapping the constant in braces produces the Retrofit placeholder {recipeId}, so
        // renaming RECIPE_ID changes the template and the @Path name together.
        private const val LIKED_USER_AUTHORITY = "${PAGINATED_RECIPES_AUTHORITY}{${RECIPE_ID}}/like-toggle/"
        private const val PAGINATED_RECIPES_PLAN_AUTHORITY = "${PAGINATED_RECIPES_AUTHORITY}plans/current/{${SLUG_KEY}}/paginated/"
        private const val RECIPES_OF_THE_WEEK_AUTHORITY = "${PAGINATED_RECIPES_AUTHORITY}plans/current/"
        private const val PAGINATED_RECIPES_LIKES_AUTHORITY = "${PAGINATED_RECIPES_AUTHORITY}likes/"
        private const val GROUP_RECIPE_TAGS_AUTHORITY = "/api/v1/recipe-tags/groups/"
        private const val PAGINATED_RECIPES_PURCHASED_AUTHORITY = "/api/v1/recipes/purchased/"
        private const val RECIPE_DETAIL_AUTHORITY = "/api/v1/recipes/{${RECIPE_ID}}"
        private const val GET_ALTERNATIVES_AUTHORITY = "/api/v1/recipes/{${RECIPE_ID}}/change/{${INGREDIENT_ID}}/"
    }
}
