package no.norsatix.tienda.api.model.cart

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One group of cart summary lines (fees, discounts, totals).
 */
@Serializable
data class SummaryLinesDto(
    @SerialName("id") val id: String = "",
    @SerialName("summary_line_list") val summaryLineList: List<SummaryLineDto> = emptyList(),
) {
    /**
     * description is the short text, longDescription the line's title; grossAmount is negative
     * for reductions.
     */
    @Serializable
    data class SummaryLineDto(
        @SerialName("gross_amount") val grossAmount: Double = 0.0,
        @SerialName("description") val description: String? = null,
        @SerialName("long_description") val longDescription: String? = null,
        @SerialName("display_style") val displayStyle: String? = null,
    )
}
