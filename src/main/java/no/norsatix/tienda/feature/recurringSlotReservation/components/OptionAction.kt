/*
 * Describes one dropdown menu option: its label, vector icon resource id, the event it emits and
 * whether it gets destructive styling.
 */
package no.norsatix.tienda.feature.recurringSlotReservation.components

import no.norsatix.tienda.core.ui.model.UiEvent

data class OptionAction(
    val title: String,
    val icon: Int,
    val event: UiEvent,
    val isDestructive: Boolean = false,
)
