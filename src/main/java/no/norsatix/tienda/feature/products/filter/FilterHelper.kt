package no.norsatix.tienda.feature.products.filter

import java.net.URLEncoder
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import no.norsatix.tienda.api.model.search.SearchFilter

/**
 * The filters chosen on a product listing. Category and search each hold their own instance.
 *
 * [filters] are the filters offered with the listing's last results, each marked active or not.
 * The listing sets them with [setFilters]; the filter screen and the filter chips change them
 * with [setActive] and [clear], and each such change is announced on [changes] so the listing
 * loads again.
 */
class FilterHelper {

    private val _filters = MutableStateFlow<List<SearchFilter.FilterDto>>(emptyList())
    val filters: StateFlow<List<SearchFilter.FilterDto>> = _filters.asStateFlow()

    private val _changes = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val changes: SharedFlow<Unit> = _changes.asSharedFlow()

    /**
     * The active filters as the value of the search's filters query parameter ("name:value" pairs,
     * each part URL-encoded, separated by commas), or null when none is active.
     */
    val appliedFiltersQuery: String?
        get() = _filters.value
            .filter { it.active }
            .takeIf { it.isNotEmpty() }
            ?.joinToString(",") { "${it.name.encoded()}:${it.value.encoded()}" }

    /**
     * The filters offered with new results; this does not count as a change.
     */
    fun setFilters(filters: List<SearchFilter>) {
        _filters.value = filters.filterIsInstance<SearchFilter.FilterDto>()
    }

    /**
     * Turns the filter [id] (see [idOf]) on or off.
     */
    fun setActive(id: String, active: Boolean) {
        val current = _filters.value
        val updated = current.map { if (idOf(it) == id && it.active != active) it.copy(active = active) else it }
        if (updated != current) {
            _filters.value = updated
            _changes.tryEmit(Unit)
        }
    }

    /**
     * Turns every filter off.
     */
    fun clear() {
        val current = _filters.value
        if (current.any { it.active }) {
            _filters.value = current.map { it.copy(active = false) }
            _changes.tryEmit(Unit)
        }
    }

    private fun String.encoded(): String = URLEncoder.encode(this, "UTF-8")

    companion object {
        /**
         * The id of [filter]: its name and value, as the filter chips are keyed.
         */
        fun idOf(filter: SearchFilter.FilterDto): String = "${filter.name}:${filter.value}"
    }
}
