package no.norsatix.tienda.feature.campaign

import no.norsatix.tienda.core.ui.model.sanity.SanityItemUi

/**
 * An editorial page as the screen shows it: the first page's title and every page's blocks in
 * order.
 */
data class SanityCampaignUiModel(
    val title: String,
    val items: List<SanityItemUi>,
)
