package no.norsatix.tienda.data.usecase.signup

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
    }
}
