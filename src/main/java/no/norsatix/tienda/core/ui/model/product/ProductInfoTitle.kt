package no.norsatix.tienda.core.ui.model.product

import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * A title row in a product's info: a table title when [isHeader], otherwise the key of the value
 * that follows. [isNested] rows sit directly inside their section, with no language header above.
 */
data class ProductInfoTitle(
    override val title: String,
    val isHeader: Boolean = false,
    val isNested: Boolean = false,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem
