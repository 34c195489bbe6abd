/*
 * Loads one campaign's details and republishes them as list items that follow the cart.
 * registerUseCase asks the repository to fetch the campaign, then collects the repository's
 * campaign output combined with cart changes. Each successful result is mapped into items carrying
 * cart quantities and emitted into the state flow; retry only repeats the fetch.
 */
package no.norsatix.tienda.data.usecase.campaign

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.data.mapper.map
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.mapSuccess
import no.norsatix.tienda.data.repository.campaign.CampaignRepository
import no.norsatix.tienda.data.repository.cart.CartStateModel
import no.norsatix.tienda.data.repository.cart.ChangeCartAmountService
import no.norsatix.tienda.data.usecase.base.BaseUseCase

class CampaignUseCase(
    private val campaignRepository: CampaignRepository,
    private val campaignId: String,
    val deepLinker: DeepLinker,
    private val changeCartAmountService: ChangeCartAmountService,
) : BaseUseCase<List<GenericListItem>> {
    /**
     * Starts as Loading, so collectors see a value before the first combined emission.
     */
    private val result = MutableStateFlow<DataResult<List<GenericListItem>>>(DataResult.Loading)

    override val outputFlow = result

    override suspend fun registerUseCase() {
        requestCampaigns()
        // Called after the request because it suspends inside collect for as long as the flows
        // keep emitting.
        getCampaign()
    }

    override suspend fun retry() = requestCampaigns()

    private suspend fun getCampaign() {
        // Passes on only cart states whose currentCart changed, so other cart updates don't remap
        // the campaign.
        val currentCartFlow = changeCartAmountService.cartState.distinctUntilChangedBy(CartStateModel::currentCart)
        // combine emits once both flows have a value, then again whenever either changes; a null
        // quantity map becomes empty.
        currentCartFlow.combine(campaignRepository.getCampaignsOutput()) { model, data ->
            data.mapSuccess { campaignDocumentDto ->
                campaignDocumentDto.map(
                    deepLinkService = deepLinker,
                    resourceHelper = null,
                    cartQuantity = model.currentCartQuantity ?: hashMapOf(),
                )
            }
        }.collect(result::emit)
    }

    private suspend fun requestCampaigns() {
        campaignRepository.getCampaignDetails(campaignId)
    }
}
