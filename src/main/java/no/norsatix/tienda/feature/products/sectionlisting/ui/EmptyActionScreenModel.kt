package no.norsatix.tienda.feature.products.sectionlisting.ui

import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * An empty state shown as a list row: a message and the text of the button that gets the user
 * going again (clear the filter, create a list).
 */
data class EmptyActionScreenModel(
    val description: String,
    val buttonText: String,
    override val title: String? = null,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem
