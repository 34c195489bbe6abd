package no.norsatix.tienda.feature.authentication.vm

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.usecase.signup.SignUpUseCase

/** Signing up a new customer. */
class SignUpViewModel(
    private val signupUseCase: SignUpUseCase,
    /** The app-wide event flow. */
    private val dispatcherProvider: MutableSharedFlow<AppEvent<*>>,
    private val resourceHelper: ResourceHelper,
) : ViewModel()
