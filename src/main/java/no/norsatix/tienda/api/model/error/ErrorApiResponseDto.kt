package no.norsatix.tienda.api.model.error

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Error body of an API call. Callers that show it expect errorList to hold a title and then a
 * message.
 */
@Serializable
data class ErrorApiResponseDto(
    @SerialName("error_list")
    val errorList: List<String>? = null,
)
