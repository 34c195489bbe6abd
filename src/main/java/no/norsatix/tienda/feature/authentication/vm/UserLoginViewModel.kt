package no.norsatix.tienda.feature.authentication.vm

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.user.UserRepository

/** Logging in with email and password. */
class UserLoginViewModel(
    private val userRepository: UserRepository,
    /** The app-wide event flow. */
    private val dispatchers: MutableSharedFlow<AppEvent<*>>,
) : ViewModel()
