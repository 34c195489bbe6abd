package no.norsatix.tienda.api.model.product

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A product's detailed info, one [LocalDto] per language the label is printed in.
 */
@Serializable
data class ProductInfoDto(
    val local: List<LocalDto> = emptyList(),
) {
    @Serializable
    data class LocalDto(
        @SerialName("language_code")
        val languageCode: String = "",
        @SerialName("language_name")
        val languageName: String = "",
        @SerialName("product_name")
        val productName: String = "",
        val hazards: List<String>? = null,
        @SerialName("contents_table")
        val contentsTable: TableDto? = null,
        @SerialName("nutrition_info_table")
        val nutritionInfoTable: TableDto? = null,
    )

    @Serializable
    data class TableDto(
        val title: String? = null,
        val rows: List<RowDto> = emptyList(),
        val disclaimers: List<String>? = null,
    ) {
        // The disclaimers one per line; null when there are none.
        val fullDisclaimer: String?
            get() = disclaimers?.takeIf { it.isNotEmpty() }?.joinToString("\n")
    }

    /**
     * One key/value row; indent is the nesting depth and link an optional url for the value.
     */
    @Serializable
    data class RowDto(
        val key: String = "",
        val value: String = "",
        val link: String? = null,
        val indent: Int? = null,
        val emphasis: EmphasisDto? = null,
        val badge: BadgeDto? = null,
    )

    /**
     * Words of the value to emphasise, and why (e.g. "allergens").
     */
    @Serializable
    data class EmphasisDto(
        val reason: String? = null,
        val keywords: List<String>? = null,
    )

    @Serializable
    data class BadgeDto(
        val type: BadgeClassDto? = null,
        val text: String = "",
    )

    @Serializable
    enum class BadgeClassDto {
        @SerialName("sodium_warning")
        SODIUM_WARNING,
    }
}
