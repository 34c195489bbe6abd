package no.norsatix.tienda.api.model.perks

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The stamp card shown among the perks: one slot per delivered order up to its size; a slot may
 * hold a reward. [daysLeft] counts down to the end of the reward reached, when there is one.
 */
@Serializable
class StampCardDto(
    val description: String,
    val conditions: String,
    @SerialName("image_url") val imageUrl: String? = null,
    @SerialName("days_left") val daysLeft: Int? = null,
    val slots: List<StampSlotDto> = emptyList(),
)

@Serializable
class StampSlotDto(
    @SerialName("has_stamp") val hasStamp: Boolean,
    val reward: String? = null,
)
