/*
 * Defines the two UI events an alert can emit: a close that may carry a dismiss URL, and a button
 * click that may carry navigation.
 */
package no.norsatix.tienda.core.ui.model.alert

import no.norsatix.tienda.core.ui.model.UiEvent

import no.norsatix.tienda.app.navigation.model.Navigation

sealed class AlertEvent : UiEvent {
    data class Close(val dismissUrl: String? = null): AlertEvent()

    data class AlertButtonClicked(val navigation: Navigation? = null): AlertEvent()
}
