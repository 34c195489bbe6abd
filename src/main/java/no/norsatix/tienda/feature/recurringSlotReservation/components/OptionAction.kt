package no.norsatix.tienda.feature.recurringSlotReservation.components

import com.belretec.messenger.support.w81

/**
 * One menu entry; icon must be a vector drawable resource id.
 */
internal data class OptionAction(
    val title: String,
    val icon: Int,
    val event: w81,
    val isDestructive: Boolean = false,
)
