/*
 * Holds the display data for a picked slot card: title, optional pill and the price as text.
 */
package no.norsatix.tienda.feature.recurringSlotReservation.components

import no.norsatix.tienda.core.ui.model.PillUi

internal data class PickedSlotCardUIModel(
    val title: String,
    val pill: PillUi?,
    val price: String,
)
