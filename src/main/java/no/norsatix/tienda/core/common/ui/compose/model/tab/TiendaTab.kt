package no.norsatix.tienda.core.common.ui.compose.model.tab

import no.norsatix.tienda.analytics.events.model.ClickEventData
import no.norsatix.tienda.core.ui.model.ImageUi

/**
 * One tab of a tab row: [id] tells the tabs apart, [title] is shown, followed by [badge] (a
 * count) and [endImageUi] when given. [clickEventData] is tracked when the tab is chosen.
 */
data class TiendaTab(
    val id: String,
    val title: String,
    val badge: String? = null,
    val endImageUi: ImageUi? = null,
    val clickEventData: ClickEventData? = null,
)
