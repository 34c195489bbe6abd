package no.norsatix.tienda.api.model.survey

import kotlinx.serialization.Serializable

/**
 * Sending survey answers returns the receipt wrapped under a "receipt" key.
 */
@Serializable
data class SurveyReceiptWrapperDto(
    val receipt: SurveyReceiptDto,
)
