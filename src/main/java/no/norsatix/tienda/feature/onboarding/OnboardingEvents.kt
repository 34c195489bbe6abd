package no.norsatix.tienda.feature.onboarding

import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.ui.model.UiEvent

/** What the onboarding asks: a button's navigation, or closing it. */
sealed class OnboardingEvents : UiEvent {
    data class ButtonClicked(val navigation: Navigation) : OnboardingEvents()
    data object Close : OnboardingEvents()
}
