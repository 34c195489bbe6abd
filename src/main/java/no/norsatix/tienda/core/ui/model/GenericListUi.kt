package no.norsatix.tienda.core.ui.model

import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.common.ui.screen.TiendaScreenToolbar

/**
 * A titled list screen: its rows, the navigation of the highlighted row if one is, and the
 * toolbar it is shown with.
 */
data class GenericListUi(
    val title: String = "",
    val navigation: Navigation? = null,
    val listItems: List<GenericListItem> = emptyList(),
    val toolbar: TiendaScreenToolbar? = null,
)
