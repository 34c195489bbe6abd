package no.norsatix.tienda.feature.address.model

/**
 * Whether an address can take doorstep (unattended) delivery and how far it is set up.
 */
sealed interface DoorStepState {
    /**
     * buttonTitle is private but, as a constructor property, still takes part in equals and hashCode.
     */
    data class Available(private val buttonTitle: String) : DoorStepState {
        // Printed under the short state name
        override fun toString(): String = "Available(buttonTitle=$buttonTitle)"
    }

    /**
     * Two instances are equal exactly when isEnabled matches.
     */
    data class Confirmed(val isEnabled: Boolean) : DoorStepState {
        // Printed under the short state name
        override fun toString(): String = "Confirmed(isEnabled=$isEnabled)"
    }

    object InstructionsOnly : DoorStepState {
        /**
         * Any instance of this type counts as equal, and the fixed hash keeps equal values hashing
         * alike.
         */
        override fun equals(other: Any?): Boolean = this === other || other is InstructionsOnly

        override fun hashCode(): Int = 1407560862

        override fun toString(): String = "InstructionsOnly"
    }

    object NotSupported : DoorStepState {
        /**
         * Any instance of this type counts as equal, and the fixed hash keeps equal values hashing
         * alike.
         */
        override fun equals(other: Any?): Boolean = this === other || other is NotSupported

        override fun hashCode(): Int = 858157896

        override fun toString(): String = "NotSupported"
    }
}
