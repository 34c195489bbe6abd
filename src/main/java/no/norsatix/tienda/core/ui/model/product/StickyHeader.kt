package no.norsatix.tienda.core.ui.model.product

import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.blocks.BlockImageUi

/**
 * Section headers of product lists; the rows that follow a header belong to its section.
 */
sealed class StickyHeader : GenericListItem {

    /**
     * A group of products, titled [name], with an optional group image.
     */
    data class ProductGroup(
        val name: String,
        override val requestAccessibilityFocus: Boolean = false,
        val image: BlockImageUi = BlockImageUi.NoImage,
    ) : StickyHeader() {
        override val title: String get() = name
    }

    /**
     * A group of the cart or of orders.
     *
     * @param addTopDivider a divider is drawn above the header
     * @param action sent when the header is clicked, if any
     * @param isExpanded whether the group's rows are shown; null when the group cannot collapse
     * @param expectedGroupPrice the group's total, shown beside the title
     * @param isOrderGroup the group holds orders rather than products
     * @param isSubtitleHighlighted the subtitle is drawn highlighted
     */
    data class CartGroup(
        override val title: String,
        val addTopDivider: Boolean = false,
        val action: UiEvent? = null,
        val id: String = "",
        val image: BlockImageUi = BlockImageUi.NoImage,
        val isExpanded: Boolean? = null,
        val expectedGroupPrice: String = "",
        val isOrderGroup: Boolean = false,
        val subtitle: String? = null,
        val isSubtitleHighlighted: Boolean = false,
        override val requestAccessibilityFocus: Boolean = false,
    ) : StickyHeader()

    /**
     * A brand heading in search results; [event] opens the brand's products.
     */
    data class Brand(
        override val title: String,
        override val requestAccessibilityFocus: Boolean,
        val event: Navigate,
        val id: String,
    ) : StickyHeader()

    /**
     * A result group heading in search; [clickEventData] is sent when it is clicked.
     */
    data class SearchGroup(
        val text: String,
        val clickEventData: UiEvent,
        override val requestAccessibilityFocus: Boolean = false,
    ) : StickyHeader() {
        override val title: String get() = text
    }
}
