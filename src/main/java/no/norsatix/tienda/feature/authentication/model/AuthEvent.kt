package no.norsatix.tienda.feature.authentication.model

import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * Events of the user-data forms.
 */
sealed interface AuthEvent : UiEvent {
    /**
     * A new [value] for the field [input] (typed text, or a picked item such as an [AddressSearch]);
     * [isFocused] tells whether the field still has focus.
     */
    data class NewDataInput(
        val value: Any?,
        val input: AuthInput,
        val isFocused: Boolean,
    ) : AuthEvent
}
