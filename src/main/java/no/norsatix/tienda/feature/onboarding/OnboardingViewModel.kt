package no.norsatix.tienda.feature.onboarding

import androidx.lifecycle.ViewModel
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.data.usecase.onboarding.OnboardingUseCase

/** The onboarding screen. */
class OnboardingViewModel(
    private val onboardingUseCase: OnboardingUseCase,
    private val analyticsHelper: AnalyticsHelper,
) : ViewModel()
