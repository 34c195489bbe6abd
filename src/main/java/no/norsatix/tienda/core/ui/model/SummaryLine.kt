package no.norsatix.tienda.core.ui.model

/**
 * One line of a summary group: [price] is the formatted amount, read out as [accessibilityPrice];
 * [isTotal] marks a reduction.
 */
data class SummaryLine(
    val title: String?,
    val price: String,
    val accessibilityPrice: String,
    val shortDescription: String?,
    val isTotal: Boolean,
    val displayStyle: String?,
)
