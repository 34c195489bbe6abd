package no.norsatix.tienda.core.ui.model

/**
 * Asks to swap a product for an alternative; [navigation] opens the picker.
 */
data class ChangeProduct(val navigation: Navigate) : UiEvent
