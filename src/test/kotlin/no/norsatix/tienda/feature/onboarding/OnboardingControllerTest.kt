package no.norsatix.tienda.feature.onboarding

import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.api.model.blocks.OnboardingDto
import no.norsatix.tienda.data.model.event.AppEvent
import org.junit.Assert.assertEquals
import org.junit.Test

/** OnboardingController: each trigger is a request of its own on the app events, also for the same content again. */
class OnboardingControllerTest {

    @Test
    fun `the same onboarding triggered twice asks twice`() {
        val events = MutableSharedFlow<AppEvent<*>>(replay = 2)
        val onboarding = OnboardingDto(key = "welcome", title = "Welcome")
        val controller = OnboardingController(events)
        controller.triggerOnboarding(onboarding)
        controller.triggerOnboarding(onboarding)
        val asked = events.replayCache.map { (it as OnboardingController.ShowOnboarding).onboarding }
        assertEquals(listOf(onboarding, onboarding), asked)
        assertEquals(2, events.replayCache.toSet().size)
    }
}
