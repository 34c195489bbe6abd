package no.norsatix.tienda.data.mapper

import com.belretec.messenger.support.w81

/**
 * A stateless singleton sent when a back button is tapped. Every tap emits the same instance.
 */
object DoorstepDeliveryPreviousEvent : w81
