package no.norsatix.tienda.data.usecase.campaign

import no.norsatix.tienda.data.usecase.base.BaseUseCase
import no.norsatix.tienda.feature.campaign.SanityCampaignUiModel

/**
 * An editorial campaign page; resolved from Koin with the page's slug as its parameter.
 */
interface SanityUseCase : BaseUseCase<SanityCampaignUiModel>
