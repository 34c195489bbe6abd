package no.norsatix.tienda.core.ui.model.blocks

/**
 * Background of a row carousel.
 */
enum class BackgroundVariantUi {
    SurfaceSpotlightSubdued,
    SurfaceSubdued,
    None,
}
