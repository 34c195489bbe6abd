package no.norsatix.tienda.core.ui.model.sanity

/**
 * A block whose links all lead to other editorial pages, shown as page cards.
 */
data class PageLinkBlockUi(
    val linkedCtas: List<PageLinkUi>,
) : SanityItemUi
