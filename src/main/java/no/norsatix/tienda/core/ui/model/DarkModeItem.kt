package no.norsatix.tienda.core.ui.model

import no.norsatix.tienda.core.common.ui.util.darkmode.DarkMode

/** The theme picker's state: the mode chosen, and whether following the system is offered. */
data class DarkModeItem(
    val darkMode: DarkMode,
    val systemDefaultAvailable: Boolean,
)
