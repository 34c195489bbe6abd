package no.norsatix.tienda.core.common.ui.compose.model.tab

/**
 * A tab row: its [tabs] and the index of the tab that is selected.
 */
data class TabUiModel(
    val selectedIndex: Int,
    val tabs: List<TiendaTab>,
)
