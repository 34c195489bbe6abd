/*
 * Holds optional recipe plans and onboarding data from the "onboarding" key; both default to null
 * when absent.
 */
package no.norsatix.tienda.api.model.recipe

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import no.norsatix.tienda.api.model.blocks.OnboardingDto

@Serializable
data class PlanWrapperDto(
    val plans: List<RecipePlanWrapperDto>? = null,
    @SerialName("onboarding")
    val onboardingDto: OnboardingDto? = null
)
