package no.norsatix.tienda.feature.products.detail

import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.feature.products.detail.model.ProductDetailUi

/**
 * What the product detail screen asks of its view model.
 */
sealed interface ProductDetailAction {

    /** Changes the amount of the product in the cart by [delta] (one step up or down). */
    data class ChangeAmount(val delta: Int) : ProductDetailAction

    /** Opens the section [tab] when it is closed, closes it when it is open. */
    data class ToggleSection(val tab: ProductDetailUi.TabsUi) : ProductDetailAction

    /** An event from a product row of the screen (related or mix-and-match products). */
    data class ListEvent(val event: UiEvent) : ProductDetailAction

    /** Loads the product again after a failure. */
    data object Retry : ProductDetailAction
}
