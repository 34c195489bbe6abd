package no.norsatix.tienda.data.repository.user

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Whether someone is signed in, following [userState]; a new value is emitted only when that
 * changes.
 */
fun mapStateToBool(userState: StateFlow<LoginState>): Flow<Boolean> =
    userState
        .map { state -> state.isLoggedIn }
        .distinctUntilChanged()
