package no.norsatix.tienda.api.endpoint

import com.belretec.messenger.support.EC1
import com.belretec.messenger.support.Mz0
import com.belretec.messenger.support.SD2
import com.belretec.messenger.support.gO1
import com.belretec.messenger.support.sy1

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.blocks.BlockDocumentDto
import no.norsatix.tienda.api.model.blocks.GetMoreResultDto

interface ComponentsApi {
    @Mz0(HOME_AUTHORITY)
    suspend fun getHomeComponents(): NetworkResponse<BlockDocumentDto, String>

    @Mz0(PROFILE_AUTHORITY)
    suspend fun getProfileComponents(): NetworkResponse<BlockDocumentDto, String>

    /**
     * The category navigator: every product category, as blocks.
     */
    @Mz0(PRODUCT_CATEGORIES_AUTHORITY)
    suspend fun getProductCategoryComponents(): NetworkResponse<BlockDocumentDto, String>

    /**
     * entireBlocks asks for the complete blocks of the category rather than the first items of each.
     */
    @Mz0(PRODUCT_CATEGORY_AUTHORITY)
    suspend fun getProductCategoryById(
        @EC1(CATEGORY_ID) id: String,
        @gO1("entire_blocks") entireBlocks: Boolean,
    ): NetworkResponse<BlockDocumentDto, String>

    /**
     * The blocks of one campaign page.
     */
    @Mz0(CAMPAIGN_AUTHORITY)
    suspend fun getCampaignComponents(
        @EC1(CAMPAIGN_ID) campaignId: String,
    ): NetworkResponse<BlockDocumentDto, String>

    /**
     * Loads the blocks at url, a components url other than the fixed ones above.
     */
    @Mz0
    suspend fun getGenericComponents(@SD2 url: String): NetworkResponse<BlockDocumentDto, String>

    /**
     * Loads the page of products at url, leaving out the products whose ids are in excludedIds,
     * a comma-separated list. excludedIds is left out of the query when null.
     */
    @Mz0
    suspend fun getMoreResults(
        @SD2 url: String,
        @gO1("exclude") excludedIds: String?,
    ): NetworkResponse<GetMoreResultDto, String>

    /**
     * Loads the page of products at url, the next url of the page before it.
     */
    @Mz0
    suspend fun getMoreResults2(@SD2 url: String): NetworkResponse<GetMoreResultDto, String>

    /**
     * url is the dismiss url a block itself carries. The response body is not read.
     */
    @sy1
    suspend fun sendDismissUrl(@SD2 url: String): NetworkResponse<Unit, String>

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
