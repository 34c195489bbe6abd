package no.norsatix.tienda.core.ui.model.product

import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * The header of one language's part of a product's info, titled with the language's name.
 * [nextOrPrevious], when set, links to the neighbouring language's header.
 */
data class ProductInfoHeader(
    override val title: String,
    val nextOrPrevious: HeaderScroll? = null,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem {

    /**
     * A link titled [title] that scrolls the list to the row at [scrollToIndex].
     */
    data class HeaderScroll(
        val title: String,
        val scrollToIndex: Int,
    )
}
