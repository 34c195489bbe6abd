package no.norsatix.tienda.core.ui.model

/**
 * Makes a product row checkable; [isSelected] is its initial check state.
 */
data class SelectableProductItem(val isSelected: Boolean)
