package no.norsatix.tienda.api.model.survey

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The free text typed for a question, sent with the picked answers.
 */
@Serializable
data class AnswerText(
    @SerialName("question_id")
    val questionId: Int,
    val text: String,
)
