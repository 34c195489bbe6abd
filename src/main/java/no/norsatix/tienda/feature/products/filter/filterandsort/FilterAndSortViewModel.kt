package no.norsatix.tienda.feature.products.filter.filterandsort

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import no.norsatix.tienda.R
import no.norsatix.tienda.api.model.search.SearchFilter
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.feature.products.filter.FilterHelper

/** The filter and sort sheet of a product list. */
class FilterAndSortViewModel(
    private val fasuc: FilterAndSortUseCase,
    private val resourceHelper: ResourceHelper,
) : ViewModel() {

    /**
     * One offered filter: [label] is shown, [group] is the filter's name (filters of one name are
     * shown together) and [selected] tells whether it is active.
     */
    data class FilterOptionUi(
        val id: String,
        val group: String,
        val label: String,
        val selected: Boolean,
    )

    val title: String get() = resourceHelper.getString(R.string.filter_button_title)

    val clearTitle: String get() = resourceHelper.getString(R.string.section_listing_empty_state_clear_filter_button_title)

    /** The offered filters, grouped by name in the order the names first appear. */
    val options: StateFlow<List<FilterOptionUi>> = fasuc.filters
        .map { it.toOptions() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, fasuc.filters.value.toOptions())

    fun onFilterChecked(option: FilterOptionUi, checked: Boolean) = fasuc.setActive(option.id, checked)

    fun clearFilters() = fasuc.clear()

    private fun List<SearchFilter.FilterDto>.toOptions(): List<FilterOptionUi> =
        groupBy { it.name }.values.flatten().map { filter ->
            FilterOptionUi(
                id = FilterHelper.idOf(filter),
                group = filter.name,
                label = filter.displayValue,
                selected = filter.active,
            )
        }
}
