package no.norsatix.tienda.feature.onboarding

import kotlinx.coroutines.flow.MutableSharedFlow

import no.norsatix.tienda.api.model.blocks.OnboardingDto
import no.norsatix.tienda.data.model.event.AppEvent

/**
 * Asks for the onboarding pop-up that came with a page. The request goes out on the app event flow,
 * where the screen that shows the pop-up picks it up.
 */
class OnboardingController(private val appEvents: MutableSharedFlow<AppEvent<*>>) {

    /**
     * Every call sends a new request, also for onboarding content that was sent before.
     */
    fun triggerOnboarding(onboarding: OnboardingDto) {
        appEvents.tryEmit(ShowOnboarding(onboarding))
    }

    /**
     * A plain class, so two requests never compare equal.
     */
    class ShowOnboarding(val onboarding: OnboardingDto) : AppEvent<Boolean>()
}
