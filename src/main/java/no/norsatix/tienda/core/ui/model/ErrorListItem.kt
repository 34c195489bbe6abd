package no.norsatix.tienda.core.ui.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * A row that shows [title] as an error message with a retry action.
 */
data class ErrorListItem(
    override val title: String,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem
