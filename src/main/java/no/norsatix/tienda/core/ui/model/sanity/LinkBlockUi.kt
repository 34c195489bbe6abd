package no.norsatix.tienda.core.ui.model.sanity

/**
 * A block of links of mixed kinds.
 */
data class LinkBlockUi(
    val linkedCtas: List<CtaLinkUi>?,
) : SanityItemUi
