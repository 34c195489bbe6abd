package no.norsatix.tienda.feature.address.viewmodel

import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * The address form's save button: saves the entered address.
 */
object SaveAddress : UiEvent
