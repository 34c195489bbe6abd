package no.norsatix.tienda.data.usecase.onboarding

import no.norsatix.tienda.api.endpoint.UserApi
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.helper.ResourceHelper

/**
 * Backs the onboarding screen.
 */
class OnboardingUseCase(
    private val userApi: UserApi,
    private val deepLinker: DeepLinker,
    private val resourceHelper: ResourceHelper,
)
