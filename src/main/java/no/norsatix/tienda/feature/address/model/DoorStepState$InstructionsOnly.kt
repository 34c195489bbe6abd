package no.norsatix.tienda.feature.address.model

import com.belretec.messenger.support.Na0

object `DoorStepState$InstructionsOnly` : Na0 {
    /**
     * Any instance of this type counts as equal, and the fixed hash keeps equal values hashing
     * alike.
     */
    override fun equals(other: Any?): Boolean = this === other || other is `DoorStepState$InstructionsOnly`

    override fun hashCode(): Int = 1407560862

    override fun toString(): String = "InstructionsOnly"
}
