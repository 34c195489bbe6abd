package no.norsatix.tienda.data.usecase.campaign

import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.repository.campaign.CampaignRepository
import no.norsatix.tienda.data.repository.cart.ChangeCartAmountService

/**
 * The editorial campaign page named by [slug].
 */
class SanityUseCaseImpl(
    private val campaignRepository: CampaignRepository,
    private val slug: String,
    private val resourceHelper: ResourceHelper,
    private val changeCartAmountService: ChangeCartAmountService,
) : SanityUseCase
