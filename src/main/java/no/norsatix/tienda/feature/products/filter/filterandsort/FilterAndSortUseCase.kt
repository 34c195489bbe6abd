package no.norsatix.tienda.feature.products.filter.filterandsort

import kotlinx.coroutines.flow.StateFlow
import no.norsatix.tienda.api.model.search.SearchFilter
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
) {

    /** The filters the listing offers, each marked active or not. */
    val filters: StateFlow<List<SearchFilter.FilterDto>> get() = filterHelper.filters

    /** Turns the filter [id] on or off; the listing loads again. */
    fun setActive(id: String, active: Boolean) = filterHelper.setActive(id, active)

    /** Turns every filter off; the listing loads again. */
    fun clear() = filterHelper.clear()
}
