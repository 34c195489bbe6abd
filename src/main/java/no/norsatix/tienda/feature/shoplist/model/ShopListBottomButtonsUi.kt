package no.norsatix.tienda.feature.shoplist.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.data.repository.shoplist.ListMode

/**
 * The buttons under the lists: create a new list for [listMode] and, when [showImportButton],
 * import lists into dinners (or the other way round).
 */
data class ShopListBottomButtonsUi(
    val listMode: ListMode,
    val showImportButton: Boolean,
    override val title: String? = null,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem
