package no.norsatix.tienda.core.common.ui.compose.components

import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * What a [TiendaAlertDialog] shows and the event each of its buttons sends. Without its own event
 * the negative button sends [onDismiss]; a cancelable dialog is also closed by back or a tap outside.
 */
data class TiendaAlertDialogModel(
    val title: String? = null,
    val description: String? = null,
    val positiveAction: String,
    val negativeAction: String? = null,
    val onPositiveButtonClicked: UiEvent,
    val onNegativeButtonClicked: UiEvent? = null,
    val onDismiss: UiEvent,
    val cancelable: Boolean = true,
)
