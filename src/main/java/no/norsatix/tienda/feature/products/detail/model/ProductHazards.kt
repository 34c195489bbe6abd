package no.norsatix.tienda.feature.products.detail.model

import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.ui.model.product.ProductInfoWarning

/**
 * A language's hazard statements as warning rows, one per non-blank statement, in the given order.
 */
internal fun List<String>.mapHazards(): List<GenericListItem> =
    filter { it.isNotBlank() }.map { ProductInfoWarning(text = it, icon = R.drawable.ic_warning_rounded_outline) }
