package no.norsatix.tienda.feature.products.events

import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.product.ProductListItem

/**
 * A product tile was long-pressed; [productItem] is the whole item shown.
 */
data class ProductLongClicked(val productItem: ProductListItem) : UiEvent
