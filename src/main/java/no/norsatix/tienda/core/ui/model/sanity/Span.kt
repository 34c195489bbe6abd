package no.norsatix.tienda.core.ui.model.sanity

/**
 * A run of rich text with its marks (styles such as strong or em) and an optional link.
 */
data class Span(
    val text: String,
    val styles: List<String>,
    val link: Link?,
)
