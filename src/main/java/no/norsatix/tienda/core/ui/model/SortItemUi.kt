package no.norsatix.tienda.core.ui.model

/**
 * One sorting option offered in a sort sheet: [key] is sent back to sort by it, [isSelected]
 * marks the order currently applied.
 */
data class SortItemUi(
    val key: String,
    val title: String,
    val isSelected: Boolean = false,
)
