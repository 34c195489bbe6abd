/*
 * Event FilterRow sends, carrying the model of the clicked active filter chip.
 */
package no.norsatix.tienda.feature.products.filter

import no.norsatix.tienda.core.ui.model.UiEvent

data class OnClickFilterChip(val filterChip: FilterChipModel) : UiEvent
