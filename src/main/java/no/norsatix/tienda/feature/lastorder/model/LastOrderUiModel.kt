package no.norsatix.tienda.feature.lastorder.model

import kotlinx.collections.immutable.ImmutableList
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.ui.model.blocks.BlockButtonUi
import no.norsatix.tienda.core.ui.model.product.ProductListItem

/**
 * The rows of the last order screen: the order-again card, group titles and products, dividers
 * between sections and the footer with the suggested next steps.
 */
sealed class LastOrderUiModel : GenericListItem {

    override val title: String? get() = null

    override val requestAccessibilityFocus: Boolean get() = false

    /**
     * The card that adds the whole order to the cart; [title] is the order summary.
     */
    data class OrderAgain(
        val orderNumber: String,
        override val title: String,
        val actionButton: BlockButtonUi,
    ) : LastOrderUiModel() {

        /**
         * Where adding the order to the cart stands.
         */
        enum class AddingState {
            None,
            Loading,
            Added,
        }
    }

    data class GroupTitle(val name: String) : LastOrderUiModel() {
        override val title: String get() = name
    }

    data class GroupContent(val productsContent: ImmutableList<ProductListItem>) : LastOrderUiModel()

    data object Divider : LastOrderUiModel()

    data class Footer(
        override val title: String?,
        val callsToAction: List<BlockButtonUi.ActionButton>,
    ) : LastOrderUiModel()
}
