package no.norsatix.tienda.feature.address.model

import com.belretec.messenger.support.Na0

/**
 * Two instances are equal exactly when isEnabled matches.
 */
data class `DoorStepState$Confirmed`(val isEnabled: Boolean) : Na0 {
    // Printed under the short state name
    override fun toString(): String = "Confirmed(isEnabled=$isEnabled)"
}
