package no.norsatix.tienda.core.ui.model.sanity

/**
 * One paragraph of rich text: its spans in order.
 */
data class Paragraph(
    val spans: List<Span>,
)
