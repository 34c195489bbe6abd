package no.norsatix.tienda.api.model.blocks

import kotlinx.serialization.Serializable

/**
 * Onboarding content that comes with a page: shown as a sheet, or as a pop-up when [type] says
 * `pop_up`; its points, and buttons that lead on by their url. [key] names the interaction that
 * marks it seen.
 */
@Serializable
data class OnboardingDto(
    val key: String,
    val title: String,
    val type: String = "sheet",
    val description: String? = null,
    val items: List<OnboardingItemDto> = emptyList(),
    val buttons: List<OnboardingButtonDto> = emptyList(),
)

@Serializable
data class OnboardingItemDto(val title: String, val description: String? = null)

@Serializable
data class OnboardingButtonDto(val title: String, val url: String)
