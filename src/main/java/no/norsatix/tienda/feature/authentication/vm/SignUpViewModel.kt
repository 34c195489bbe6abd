package no.norsatix.tienda.feature.authentication.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import no.norsatix.tienda.R
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.RefreshFrontPageValue
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.usecase.signup.SignUpUseCase
import no.norsatix.tienda.feature.authentication.model.AddressSearch
import no.norsatix.tienda.feature.authentication.model.AuthInput

/**
 * Signing up a new customer in steps: name and email, birth date, address, password. A step
 * moves on when its fields are filled; the server's refusals send the form back to the first step
 * with a refused field.
 */
class SignUpViewModel(
    private val signupUseCase: SignUpUseCase,
    /** The app-wide event flow. */
    private val dispatcherProvider: MutableSharedFlow<AppEvent<*>>,
    private val resourceHelper: ResourceHelper,
) : ViewModel() {

    val form = signupUseCase.signUpState
    val addresses = signupUseCase.addresses
    val step = MutableStateFlow(0)
    val errors = MutableStateFlow<Map<AuthInput, String>>(emptyMap())
    val pickedAddress = MutableStateFlow<AddressSearch?>(null)
    val isDone = MutableStateFlow(false)

    fun onInput(input: AuthInput, value: String) {
        errors.value = errors.value - input
        if (input == AuthInput.Address) pickedAddress.value = null
        signupUseCase.updateSignUpState(input, value)
    }

    fun pickAddress(address: AddressSearch) {
        signupUseCase.updateSignUpState(AuthInput.Address, address.address)
        pickedAddress.value = address
    }

    /** The next step, when the fields of this one are filled; the last step signs up. */
    fun next() {
        val missing = STEPS[step.value].filter { input ->
            if (input == AuthInput.Address) pickedAddress.value == null else form.value[input].isNullOrBlank()
        }
        if (missing.isNotEmpty()) {
            errors.value = missing.associateWith { resourceHelper.getString(R.string.sign_up_field_required) }
            return
        }
        if (step.value < STEPS.lastIndex) {
            step.value++
            return
        }
        viewModelScope.launch {
            val refused = signupUseCase.signUp(pickedAddress.value?.id)
            errors.value = refused
            if (refused.isEmpty()) {
                dispatcherProvider.emit(AppEvent.NeedRefresh(RefreshFrontPageValue.FROM_WEBVIEW))
                isDone.value = true
            } else {
                step.value = STEPS.indexOfFirst { s -> s.any { it in refused } }.coerceAtLeast(0)
            }
        }
    }

    fun back(): Boolean = (step.value > 0).also { if (it) step.value-- }

    companion object {
        val STEPS = listOf(
            listOf(AuthInput.FirstName, AuthInput.LastName, AuthInput.Email),
            listOf(AuthInput.BirthDate),
            listOf(AuthInput.Address),
            listOf(AuthInput.Password),
        )
    }
}
