package no.norsatix.tienda.feature.products.events

import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.product.ProductListItem

/**
 * A product row's delete button was pressed to take [productItem] out of the list.
 */
data class ProductDeleteClicked(val productItem: ProductListItem) : UiEvent
