package no.norsatix.tienda.api.model.dinner

import kotlinx.serialization.Serializable

/**
 * Free-text feedback on the dinner builder, as the user typed it.
 */
@Serializable
data class DinnerFeedbackRequestDto(
    val feedback: String,
)
