/*
 * Holds the home screen's state in one immutable value. The defaults describe the first load: an
 * empty list, with no splash, survey, onboarding or dialog pending.
 */
package no.norsatix.tienda.feature.home.model

import no.norsatix.tienda.api.model.blocks.OnboardingDto
import no.norsatix.tienda.core.common.ui.model.GenericListItem

data class HomeComponentUiModel(
    val items: List<GenericListItem> = emptyList(),
    val scrollToTop: Boolean = false,
    private val isFirstLoad: Boolean = true,
    val showSplashScreen: Boolean = false,
    val surveyId: Int? = null,
    val onboarding: OnboardingDto? = null,
    val showPushNotificationDialogAgain: Boolean = false,
)
