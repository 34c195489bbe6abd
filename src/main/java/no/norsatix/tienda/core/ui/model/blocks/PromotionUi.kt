package no.norsatix.tienda.core.ui.model.blocks

/**
 * The promotion shown on a banner.
 */
data class PromotionUi(
    val title: String?,
    val heading: String?,
    val description: String?,
    val accessibilityLabel: String?,
    val promotionStyle: String?,
)
