package no.norsatix.tienda.core.ui.model.alert

import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * Only alertType is required; defaults show the close icon and the type icon.
 */
data class AlertItem(
    override val title: String? = null,
    override val requestAccessibilityFocus: Boolean = false,
    val description: String = "",
    val alertType: AlertType,
    val hasCloseIcon: Boolean = true,
    val dismissUrl: String? = null,
    val hideIcon: Boolean = false,
    /** A compact callout: the design gallery's samples pass false, KCallOut draws one size. */
    val isCompact: Boolean = false,
): GenericListItem
