package no.norsatix.tienda.core.ui.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * A group of summary lines (fees, discounts, totals) shown as one row.
 */
data class SummaryGroupItem(
    val id: String,
    val summaryLines: List<SummaryLine>,
    override val title: String? = null,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem
