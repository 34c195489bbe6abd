package com.belretec.messenger.support

import com.ramcosta.composedestinations.generated.destinations.RecurringSlotReceiptDestination
import com.ramcosta.composedestinations.generated.destinations.RecurringSlotsDestination
import com.ramcosta.composedestinations.spec.RouteOrDirection

/** The first screen of the recurring delivery flow, the slot picker: leaving the flow pops back to what lies below it. */
val FlowEntryDestination: RouteOrDirection get() = RecurringSlotsDestination

/** Left instead when the flow's first screen is not on the back stack (the receipt opened alone): the receipt itself. */
val FlowFallbackDestination: RouteOrDirection get() = RecurringSlotReceiptDestination
