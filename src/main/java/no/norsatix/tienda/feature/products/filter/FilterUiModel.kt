/*
 * Holds what FilterRow draws: the button chip plus active filter chips, empty by default.
 */
package no.norsatix.tienda.feature.products.filter

import no.norsatix.tienda.feature.recipe.model.ChipUiItem

data class FilterUiModel(
    val activeFilters: List<FilterChipModel> = emptyList(),
    val filterChip: ChipUiItem,
    val isNotEmpty: Boolean = true
)
