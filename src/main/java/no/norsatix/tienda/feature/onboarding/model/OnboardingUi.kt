package no.norsatix.tienda.feature.onboarding.model

import no.norsatix.tienda.app.navigation.model.Navigation

/** The onboarding as shown: a sheet or a pop-up, its points and buttons. */
sealed class OnboardingUi {
    abstract val key: String
    abstract val title: String
    abstract val description: String?
    abstract val items: List<OnboardingSheetListItem>
    abstract val buttons: List<OnboardingButtonUi>

    data class Sheet(
        override val key: String,
        override val title: String,
        override val description: String?,
        override val items: List<OnboardingSheetListItem>,
        override val buttons: List<OnboardingButtonUi>,
    ) : OnboardingUi()

    data class PopUp(
        override val key: String,
        override val title: String,
        override val description: String?,
        override val items: List<OnboardingSheetListItem>,
        override val buttons: List<OnboardingButtonUi>,
    ) : OnboardingUi()
}

/** One point of the onboarding. */
data class OnboardingSheetListItem(val title: String, val description: String?)

/** A button and where it leads. */
data class OnboardingButtonUi(val title: String, val navigation: Navigation)
