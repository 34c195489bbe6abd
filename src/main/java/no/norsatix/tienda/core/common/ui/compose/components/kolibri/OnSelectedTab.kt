package no.norsatix.tienda.core.common.ui.compose.components.kolibri

import com.belretec.messenger.support.w81
import no.norsatix.tienda.core.common.ui.compose.model.tab.TiendaTab

/**
 * Carries the chosen TiendaTab as a w81 value.
 */
class OnSelectedTab(val tiendaTab: TiendaTab) : w81
