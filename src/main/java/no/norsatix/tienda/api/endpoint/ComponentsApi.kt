package no.norsatix.tienda.api.endpoint

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.blocks.BlockDocumentDto
import no.norsatix.tienda.api.model.blocks.GetMoreResultDto
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ComponentsApi {
    @GET(HOME_AUTHORITY)
    suspend fun getHomeComponents(): NetworkResponse<BlockDocumentDto, String>

    @GET(PROFILE_AUTHORITY)
    suspend fun getProfileComponents(): NetworkResponse<BlockDocumentDto, String>

    /**
     * The category navigator: every product category, as blocks.
     */
    @GET(PRODUCT_CATEGORIES_AUTHORITY)
    suspend fun getProductCategoryComponents(): NetworkResponse<BlockDocumentDto, String>

    /**
     * entireBlocks asks for the complete blocks of the category rather than the first items of each.
     */
    @GET(PRODUCT_CATEGORY_AUTHORITY)
    suspend fun getProductCategoryById(
        @Path(CATEGORY_ID) id: String,
        @Query("entire_blocks") entireBlocks: Boolean,
    ): NetworkResponse<BlockDocumentDto, String>

    /**
     * The blocks of one campaign page.
     */
    @GET(CAMPAIGN_AUTHORITY)
    suspend fun getCampaignComponents(
        @Path(CAMPAIGN_ID) campaignId: String,
    ): NetworkResponse<BlockDocumentDto, String>

    /**
     * Loads the blocks at url, a components url other than the fixed ones above.
     */
    @GET
    suspend fun getGenericComponents(@Url url: String): NetworkResponse<BlockDocumentDto, String>

    /**
     * Loads the page of products at url, leaving out the products whose ids are in excludedIds,
     * a comma-separated list. excludedIds is left out of the query when null.
     */
    @GET
    suspend fun getMoreResults(
        @Url url: String,
        @Query("exclude") excludedIds: String?,
    ): NetworkResponse<GetMoreResultDto, String>

    /**
     * Loads the page of products at url, the next url of the page before it.
     */
    @GET
    suspend fun getMoreResults2(@Url url: String): NetworkResponse<GetMoreResultDto, String>

    /**
     * url is the dismiss url a block itself carries. The response body is not read.
     */
    @POST
    suspend fun sendDismissUrl(@Url url: String): NetworkResponse<Unit, String>

    private companion object {
        private const val CATEGORY_ID = "categoryId"
        private const val CAMPAIGN_ID = "campaignId"

        private const val APP_COMPONENTS_AUTHORITY = "/api/v1/app-components"
        private const val HOME_AUTHORITY = "$APP_COMPONENTS_AUTHORITY/home/"
        private const val PROFILE_AUTHORITY = "$APP_COMPONENTS_AUTHORITY/profile/"
        private const val PRODUCT_CATEGORIES_AUTHORITY = "$APP_COMPONENTS_AUTHORITY/product-categories/"
        private const val PRODUCT_CATEGORY_AUTHORITY = "$PRODUCT_CATEGORIES_AUTHORITY{$CATEGORY_ID}/"
        private const val CAMPAIGN_AUTHORITY = "$APP_COMPONENTS_AUTHORITY/campaigns/{$CAMPAIGN_ID}/"
    }
}
