package no.norsatix.tienda.core.ui.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * A dismissable reward card banner: its text, the image addresses and the address that dismisses
 * it, with the screen it is shown on.
 */
data class RewardCardItem(
    val bannerText: String,
    val imageUrlArray: List<String>?,
    val rewardCardBannerSource: RewardCardBannerSource,
    val dismissUrl: String?,
    override val title: String? = null,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem
