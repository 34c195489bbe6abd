package no.norsatix.tienda.core.ui.model.sanity

/**
 * One card of a card block.
 */
data class CardUi(
    val title: String?,
    val paragraph: String,
    val cta: CtaLinkUi?,
    val imageUrl: String?,
)
