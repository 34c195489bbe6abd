package no.norsatix.tienda.data.usecase.perks

import no.norsatix.tienda.feature.loyalty.ui.LoyaltyScreenDebugPreview

/**
 * The perks screen as opened from the debug gallery, built directly rather than through Koin.
 */
class DebugPerksUseCase(
    private val preview: LoyaltyScreenDebugPreview,
) : PerksUseCase
