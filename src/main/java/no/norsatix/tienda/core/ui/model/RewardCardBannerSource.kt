package no.norsatix.tienda.core.ui.model

/**
 * The screen a reward card banner is shown on.
 */
enum class RewardCardBannerSource {
    Cart,
}
