package no.norsatix.tienda.core.ui.cell.compose

import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * A text field's text or focus changed; [id] tells the form's fields apart.
 */
data class InputChange(
    val id: String,
    val text: String,
    val isFocused: Boolean,
) : UiEvent
