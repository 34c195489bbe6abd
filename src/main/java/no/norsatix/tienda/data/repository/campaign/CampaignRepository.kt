package no.norsatix.tienda.data.repository.campaign

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.base.mapResultTo
import no.norsatix.tienda.api.endpoint.ComponentsApi
import no.norsatix.tienda.api.endpoint.ProductApi
import no.norsatix.tienda.api.endpoint.RecipeApi
import no.norsatix.tienda.api.endpoint.SanityApi
import no.norsatix.tienda.api.model.blocks.BlockDocumentDto
import no.norsatix.tienda.api.model.product.ProductDto
import no.norsatix.tienda.api.model.recipe.RecipeDto
import no.norsatix.tienda.api.model.sanity.Content
import no.norsatix.tienda.api.model.sanity.SanityDto
import no.norsatix.tienda.data.model.DataResult

/**
 * An editorial page together with the products and recipes its blocks refer to.
 */
data class SanityCampaign(
    val sanity: SanityDto,
    val products: List<ProductDto>,
    val recipes: List<RecipeDto>,
)

/**
 * Campaign pages: the block page of a campaign id, and the editorial (Sanity) page of a slug.
 */
class CampaignRepository(
    private val componentsApi: ComponentsApi,
    private val sanityApi: SanityApi,
    private val productApi: ProductApi,
    private val recipeApi: RecipeApi,
) {
    private val campaignsOutput = MutableStateFlow<DataResult<BlockDocumentDto>>(DataResult.Loading)

    /**
     * The latest campaign page requested through [getCampaignDetails]; Loading until one arrives.
     */
    fun getCampaignsOutput(): Flow<DataResult<BlockDocumentDto>> = campaignsOutput

    /**
     * Loads the campaign's blocks into [getCampaignsOutput], which shows Loading meanwhile.
     */
    suspend fun getCampaignDetails(campaignId: String) {
        campaignsOutput.value = DataResult.Loading
        campaignsOutput.value = componentsApi.getCampaignComponents(campaignId).mapResultTo(
            failure = { onCampaignDetailsFailure(it) },
            success = { DataResult.Success(it) },
        )
    }

    /**
     * Loads the editorial page of slug, then the products and recipes its blocks pick. Products
     * and recipes that fail to load are left out; only a failed page is an error.
     */
    suspend fun getCampaign(slug: String): DataResult<SanityCampaign> {
        val sanity = when (val response = sanityApi.getCampaign(slug)) {
            is NetworkResponse.Success -> response.data
            is NetworkResponse.Failure -> return onCampaignFailure(response)
        }
        val contents = sanity.data.allEditorialPage.flatMap { page -> page.sections.flatMap { it.content } }
        val productIds = contents
            .filterIsInstance<Content.ProductBlock>()
            .flatMap { it.products.orEmpty() }
            .map { it.product.id }
            .distinct()
        val recipeIds = contents
            .filterIsInstance<Content.RecipeRowBlock>()
            .flatMap { it.recipeIDS.orEmpty() }
            .map { it.recipe.id }
            .distinct()

        return coroutineScope {
            val products = productIds.map { id ->
                async {
                    productApi.getProductDetail(id, null).mapResultTo(
                        failure = { onCampaignProductsFailure(it) },
                        success = { it },
                    )
                }
            }
            val recipes = async {
                if (recipeIds.isEmpty()) {
                    emptyList()
                } else {
                    recipeApi.recipeBatchRequest(recipeIds.joinToString(",")).mapResultTo(
                        failure = { onCampaignsFailure(it) },
                        success = { it },
                    )
                }
            }
            DataResult.Success(SanityCampaign(sanity, products.awaitAll().filterNotNull(), recipes.await()))
        }
    }

    companion object {
        /** The recipes of an editorial page could not be loaded: the page is shown without them. */
        fun onCampaignsFailure(failure: NetworkResponse.Failure): List<RecipeDto> {
            Timber.e(failure.toException(), "Failed to load campaign recipes")
            return emptyList()
        }

        fun onCampaignDetailsFailure(failure: NetworkResponse.Failure): DataResult.Error =
            DataResult.Error(exception = failure.toException())

        /** A product of an editorial page could not be loaded: the page is shown without it. */
        fun onCampaignProductsFailure(failure: NetworkResponse.Failure): ProductDto? {
            Timber.e(failure.toException(), "Failed to load a campaign product")
            return null
        }

        fun onCampaignFailure(failure: NetworkResponse.Failure): DataResult.Error =
            DataResult.Error(exception = failure.toException())
    }
}
