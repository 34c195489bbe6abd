package no.norsatix.tienda.feature.base

import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * The row shown while a list or page is loading, drawn as a spinner.
 */
data object LoadingModel : GenericListItem {
    override val title: String? = null
    override val requestAccessibilityFocus: Boolean = false
}
