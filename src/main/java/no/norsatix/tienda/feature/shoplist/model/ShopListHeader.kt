/*
 * List row type with a title; accessibility focus stays off unless requested.
 */
package no.norsatix.tienda.feature.shoplist.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem

data class ShopListHeader(
    override val title: String,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem
