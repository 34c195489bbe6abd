/*
 * Stateless singleton UiEvent with no payload, ignored by ProfileViewModel.onEvent.
 */
package no.norsatix.tienda.feature.profile

import no.norsatix.tienda.core.ui.model.UiEvent

object DismissLogout : UiEvent
