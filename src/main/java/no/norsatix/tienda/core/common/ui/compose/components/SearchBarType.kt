package no.norsatix.tienda.core.common.ui.compose.components

/**
 * How a [TiendaSearchBar] behaves: [Static] is a read-only bar that the screen makes clickable to
 * open search; [Search] takes typing and shows the clear and voice icons.
 */
enum class SearchBarType {
    Static,
    Search,
}
