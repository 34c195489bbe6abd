package no.norsatix.tienda.feature.profile.model

import no.norsatix.tienda.core.ui.model.GenericListUi

/**
 * What the profile screen shows: the profile list, or the outcome of a successful logout.
 */
sealed interface ProfileDisplayModel {
    /**
     * A finished logout. The screen draws nothing for it and hands isAppStartRequired to
     * restartAction; a null restartAction leaves the restart to the default handling.
     */
    data class Logout(
        val isAppStartRequired: Boolean,
        val restartAction: (() -> Unit)?,
    ) : ProfileDisplayModel

    data class Ui(
        val ui: GenericListUi,
        val hasDebugMenu: Boolean,
    ) : ProfileDisplayModel
}
