/*
 * Holds one shop list's detail data: title texts, optional description and tabs, product rows,
 * product count, and cart flags.
 */
package no.norsatix.tienda.feature.shoplist.model

import no.norsatix.tienda.core.common.ui.compose.model.tab.TabUiModel
import no.norsatix.tienda.core.common.ui.model.GenericListItem

data class ShopListDetail(
    val title: String,
    val subTitle: String,
    val description: String?,
    val numOfProducts: Int,
    val products: List<GenericListItem>,
    val addedToCart: Boolean,
    val tabs: TabUiModel?,
    val isCartLoading: Boolean,
)
