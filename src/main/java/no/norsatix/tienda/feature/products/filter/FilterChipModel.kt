package no.norsatix.tienda.feature.products.filter

import no.norsatix.tienda.feature.recipe.model.ChipUiItem

/**
 * One active filter shown as a chip in the filter row. [filterGroupId] names the filter and its
 * value, so it also serves as the chip's key.
 */
data class FilterChipModel(
    val filterGroupId: String,
    val filterLabel: String,
    val filterState: ChipUiItem.KChipVariant,
)
