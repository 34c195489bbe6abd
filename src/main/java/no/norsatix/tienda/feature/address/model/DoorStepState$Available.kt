package no.norsatix.tienda.feature.address.model

import com.belretec.messenger.support.Na0

/**
 * buttonTitle is private but, as a constructor property, still takes part in equals and hashCode.
 */
data class `DoorStepState$Available`(private val buttonTitle: String) : Na0 {
    // Printed under the short state name
    override fun toString(): String = "Available(buttonTitle=$buttonTitle)"
}
