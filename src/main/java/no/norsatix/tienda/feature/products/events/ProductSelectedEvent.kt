package no.norsatix.tienda.feature.products.events

import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.product.ProductListItem

/**
 * A product row's add button was pressed to pick [productItem].
 */
data class ProductSelectedEvent(val productItem: ProductListItem) : UiEvent
