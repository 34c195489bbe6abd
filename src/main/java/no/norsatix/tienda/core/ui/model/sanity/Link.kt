package no.norsatix.tienda.core.ui.model.sanity

/**
 * A link inside rich text.
 */
data class Link(
    val href: String,
)
