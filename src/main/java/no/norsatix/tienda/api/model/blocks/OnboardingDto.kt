package no.norsatix.tienda.api.model.blocks

import kotlinx.serialization.Serializable

/**
 * Onboarding content that comes with a page; it is only handed on to the onboarding controller.
 */
@Serializable
class OnboardingDto
