package no.norsatix.tienda.api.model.survey

import kotlinx.serialization.Serializable

/**
 * The survey endpoints wrap the root question under a "survey" key.
 */
@Serializable
data class SurveyWrapperDto(
    val survey: SurveyQuestionDto,
)
