package no.norsatix.tienda.feature.debug

import no.norsatix.tienda.core.common.ui.util.darkmode.DarkMode
import no.norsatix.tienda.core.ui.model.UiEvent

/** The debug menu's theme picker chose [darkMode]: DebugScreen hands it to DarkModeHelper. */
data class ChangeDarkMode(val darkMode: DarkMode) : UiEvent

/** The hashed user id row was tapped: DebugScreen copies [hashedUserId] to the clipboard. */
data class CopyHashedUserId(val hashedUserId: String) : UiEvent
