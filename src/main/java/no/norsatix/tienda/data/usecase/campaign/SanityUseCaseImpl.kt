/*
 * Loads one editorial campaign by its slug into a state flow and keeps the mapped page in a second
 * state flow, which is what outputFlow exposes. registerUseCase fetches first, then combines cart
 * quantities with the campaign and emits each mapping, so the page follows the cart while it
 * collects. retry only fetches again and relies on that running collection to map the new answer,
 * so before registerUseCase the output stays Loading.
 */
package no.norsatix.tienda.data.usecase.campaign

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.mapper.mapSanityCampaign
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.mapSuccess
import no.norsatix.tienda.data.repository.campaign.CampaignRepository
import no.norsatix.tienda.data.repository.campaign.SanityCampaign
import no.norsatix.tienda.data.repository.cart.CartStateModel
import no.norsatix.tienda.data.repository.cart.ChangeCartAmountService
import no.norsatix.tienda.feature.campaign.SanityCampaignUiModel

/**
 * The editorial campaign page named by [slug].
 */
class SanityUseCaseImpl(
    private val campaignRepository: CampaignRepository,
    private val slug: String,
    private val resourceHelper: ResourceHelper,
    private val changeCartAmountService: ChangeCartAmountService,
) : SanityUseCase {

    /**
     * The raw repository answer. It starts as Loading and is replaced by each request.
     */
    private val campaign = MutableStateFlow<DataResult<SanityCampaign>>(DataResult.Loading)
    /**
     * The last mapped page. It is written only by the collection in registerUseCase.
     */
    private val result = MutableStateFlow<DataResult<SanityCampaignUiModel>>(DataResult.Loading)

    override val outputFlow: StateFlow<DataResult<SanityCampaignUiModel>> = result.asStateFlow()

    /**
     * Loads the page, then maps it again whenever the cart quantities change; suspends for as long
     * as it collects.
     */
    override suspend fun registerUseCase() {
        // The first answer is awaited before collecting starts, so result stays Loading until the
        // campaign is in.
        requestCampaign()
        // Cart emissions that leave the quantities unchanged do not map the page again.
        changeCartAmountService.cartState
            .distinctUntilChangedBy(CartStateModel::currentCartQuantity)
            .combine(campaign) { cart, page ->
                page.mapSuccess {
                    // A null quantity map is passed as empty, so the page is mapped as if the cart
                    // held nothing.
                    it.sanity.mapSanityCampaign(
                        slug = slug,
                        resourceHelper = resourceHelper,
                        cartQuantity = cart.currentCartQuantity ?: emptyMap(),
                        products = it.products,
                        recipes = it.recipes,
                    )
                }
            }
            .collect(result::emit)
    }

    /**
     * Loads the page again; the running collection maps the new answer.
     */
    override suspend fun retry() = requestCampaign()

    private suspend fun requestCampaign() {
        // Loading is set first so the screen shows the reload. It also means an answer equal to
        // the previous one is still emitted, since a state flow skips equal values.
        campaign.value = DataResult.Loading
        campaign.value = campaignRepository.getCampaign(slug)
    }
}
