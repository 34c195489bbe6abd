package no.norsatix.tienda.core.ui.cell.compose

import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * The info button of a row's extra line was tapped; the line's [title] and [description] are
 * shown in a sheet.
 */
data class ExtraLineInfoClicked(
    val title: String?,
    val description: String,
) : UiEvent
