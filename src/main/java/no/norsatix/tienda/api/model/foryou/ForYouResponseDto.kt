package no.norsatix.tienda.api.model.foryou

import kotlinx.serialization.Serializable
import no.norsatix.tienda.api.model.blocks.BlockIconDto
import no.norsatix.tienda.api.model.blocks.BlockItemDto
import no.norsatix.tienda.api.model.blocks.OnboardingDto
import no.norsatix.tienda.api.model.blocks.TrackingPropertiesDto

/**
 * The For You tab: its sections (tabs), the blocks of the active section, the actions shown above
 * them and, when the server wants it, an onboarding to start.
 */
@Serializable
data class ForYouResponseDto(
    val sections: List<ForYouSectionDto>? = null,
    val blocks: List<BlockItemDto>? = null,
    val actions: List<ForYouActionDto>? = null,
    val onboarding: OnboardingDto? = null,
)

/** One tab of the For You screen; key is sent back to change to it. */
@Serializable
data class ForYouSectionDto(
    val key: String,
    val title: String,
    val icon: BlockIconDto? = null,
    val trackingPropertiesDto: TrackingPropertiesDto? = null,
)

/** An action above the pages: "sort" (with its options) or "create-list". */
@Serializable
data class ForYouActionDto(
    val id: String,
    val title: String,
    val options: List<ForYouSortOptionDto>? = null,
)

/** One sorting option of the sort action; key is sent back to sort by it. */
@Serializable
data class ForYouSortOptionDto(
    val key: String,
    val title: String,
    val active: Boolean = false,
)
