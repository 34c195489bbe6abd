package no.norsatix.tienda.data.repository.recipe

import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.user.LoginState

// Lets every pair of login state and refresh event through.
private suspend fun recipesOfTheWeekFilter(state: LoginState, refresh: AppEvent.NeedRefresh): Boolean = true
