package no.norsatix.tienda.core.ui.model.blocks

import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * Sent when the tip [id] is closed; [url] is the tip's dismiss url, if it has one.
 */
data class TipCloseEvent(
    val id: String,
    val url: String?,
) : UiEvent
