package no.norsatix.tienda.core.ui.model.alert

import no.norsatix.tienda.app.navigation.model.Navigation

/**
 * The button of an alert: its label, where it leads, whether it can be pressed and, when given,
 * the label of a close button shown beside it.
 */
data class AlertActionButton(
    val buttonTextId: String,
    val navigation: Navigation? = null,
    val isActive: Boolean = true,
    val closeButtonTextId: String? = null,
)
