/*
 * Marker UI event sent when a wizard next button is pressed.
 */
package no.norsatix.tienda.data.mapper

import no.norsatix.tienda.core.ui.model.UiEvent

object DoorstepDeliveryNextEvent : UiEvent
