package no.norsatix.tienda.data.usecase.signup

import kotlinx.coroutines.flow.MutableStateFlow
import no.norsatix.tienda.api.model.user.SignUpBody
import no.norsatix.tienda.data.mapper.toErrorMap
import no.norsatix.tienda.data.repository.user.UserRepository
import no.norsatix.tienda.feature.authentication.model.AuthInput

import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.api.endpoint.UserApi
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.user.DeliveryAddressSearchRepository

/**
 * Backs the sign-up form.
 */
class SignUpUseCase(
    private val deliveryAddressSearchRepository: DeliveryAddressSearchRepository,
    private val contactEmail: String,
    private val userApi: UserApi,
    private val events: MutableSharedFlow<AppEvent<*>>,
    private val resourceHelper: ResourceHelper,
    private val analyticsHelper: AnalyticsHelper,
    private val userRepository: UserRepository,
) {
    /**
     * The values a sign-up link carried, for the form to start with.
     */
    var prefilledFirstName: String = ""
        private set
    var prefilledEmail: String = ""
        private set
    var signupCode: String? = null
        private set

    /**
     * Replaces any earlier prefill.
     */
    fun addPrefill(firstName: String, email: String, signupCode: String?) {
        prefilledFirstName = firstName
        prefilledEmail = email
        this.signupCode = signupCode
        signUpState.value = signUpState.value + mapOf(AuthInput.FirstName to firstName, AuthInput.Email to email)
    }

    /** The form as filled so far, keyed by field (the prefill first). */
    val signUpState = MutableStateFlow<Map<AuthInput, String>>(emptyMap())

    /** The addresses found for what was typed in the address field. */
    val addresses = deliveryAddressSearchRepository.outputFlow

    /** Sets a field of the form; typing in the address field searches addresses (a picked one is kept by id). */
    fun updateSignUpState(input: AuthInput, value: String) {
        signUpState.value = signUpState.value + (input to value)
        if (input == AuthInput.Address) deliveryAddressSearchRepository.searchQueryChanged(value)
    }

    /**
     * Signs up with the form and [addressId]; once signed in the configuration, which carries the
     * user, is loaded again. The refused fields, empty when signed up.
     */
    suspend fun signUp(addressId: String?): Map<AuthInput, String> {
        val form = signUpState.value
        val errors = userRepository.signUp(
            SignUpBody(
                firstName = form[AuthInput.FirstName].orEmpty(),
                lastName = form[AuthInput.LastName].orEmpty(),
                email = form[AuthInput.Email].orEmpty(),
                birthDate = form[AuthInput.BirthDate],
                addressId = addressId,
                password = form[AuthInput.Password].orEmpty(),
                signupCode = signupCode,
            ),
        )?.let { dto -> dto.toErrorMap().ifEmpty { mapOf(AuthInput.Email to dto.toString()) } }
        if (errors == null) userRepository.reloadConfiguration()
        return errors.orEmpty()
    }
}
