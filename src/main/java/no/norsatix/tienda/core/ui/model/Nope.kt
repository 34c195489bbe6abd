package no.norsatix.tienda.core.ui.model

import com.belretec.messenger.support.w81

/**
 * Singleton with no data, so every use shares one instance.
 */
object Nope : w81
