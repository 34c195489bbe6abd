package no.norsatix.tienda.core.common.ui.compose.components.kolibri

import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.common.ui.compose.model.tab.TiendaTab

/**
 * Carries the chosen TiendaTab as a UiEvent value.
 */
class OnSelectedTab(val tiendaTab: TiendaTab) : UiEvent
