/*
 * Models a block's button as an ActionButton, which holds its label, the Navigation it triggers
 * and its look, or as the NoButton object. Several rows in BlockItemUi default their button to
 * NoButton, so a missing button is an object there and never null.
 */
package no.norsatix.tienda.core.ui.model.blocks

import no.norsatix.tienda.analytics.events.model.ClickEventData
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonSize
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonState
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonType
import no.norsatix.tienda.core.ui.model.ImageUi

/**
 * The button of a block, or [NoButton] when the block shows none.
 */
sealed class BlockButtonUi {
    /**
     * Type, size and state default to primary, flexible and default; the icon and the click
     * analytics data may be absent.
     */
    data class ActionButton(
        val title: String,
        val action: Navigation,
        val type: KButtonType = KButtonType.PRIMARY,
        val size: KButtonSize = KButtonSize.FLEXIBLE,
        val state: KButtonState = KButtonState.DEFAULT,
        val icon: ImageUi? = null,
        val clickEventData: ClickEventData? = null,
    ) : BlockButtonUi()

    /**
     * A single object, so every row without a button shares this instance and compares equal to
     * the others.
     */
    data object NoButton : BlockButtonUi()
}
