package no.norsatix.tienda.feature.onboarding

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.api.model.blocks.OnboardingDto
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.data.usecase.onboarding.OnboardingUseCase
import no.norsatix.tienda.feature.onboarding.model.OnboardingUi

/** The onboarding screen: a button or close marks it seen and closes it; a button then leads on. */
class OnboardingViewModel(
    private val onboardingUseCase: OnboardingUseCase,
    private val analyticsHelper: AnalyticsHelper,
) : BaseViewModel<OnboardingUi>() {

    fun load(dto: OnboardingDto) {
        if (state.value.data == null) viewModelScope.launch { state.value = UiModel.Success(onboardingUseCase.map(dto)) }
    }

    override fun onEvent(event: UiEvent) {
        val key = state.value.data?.key ?: return
        if (event is OnboardingEvents) {
            // Seen before it closes, so the page it leads to does not bring it again.
            viewModelScope.launch {
                onboardingUseCase.markSeen(key)
                viewModelEvents.emit(event)
            }
        }
    }
}
