package no.norsatix.tienda.feature.profile

import com.belretec.messenger.support.w81

/**
 * Stateless singleton, so every use is the same instance and compares equal.
 */
object DismissLogout : w81
