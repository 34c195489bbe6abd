package no.norsatix.tienda.feature.cart.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * The cart row that leads to the country of origin information.
 */
data object CountryOfOriginCartCtaUi : GenericListItem {
    override val title: String? = null
    override val requestAccessibilityFocus: Boolean = false
}
