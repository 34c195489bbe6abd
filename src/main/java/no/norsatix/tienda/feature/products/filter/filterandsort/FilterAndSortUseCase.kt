package no.norsatix.tienda.feature.products.filter.filterandsort

import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.feature.products.filter.FilterHelper

/**
 * Backs the filter-and-sort sheet. [filterHelper] is the one registered under the listing's filter
 * type ("Category" or "Search"), so the sheet and the listing share it.
 */
class FilterAndSortUseCase(
    private val sortHelper: SortHelper,
    private val filterHelper: FilterHelper,
    private val resourceHelper: ResourceHelper,
)
