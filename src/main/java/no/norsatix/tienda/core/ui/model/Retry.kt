package no.norsatix.tienda.core.ui.model

import com.belretec.messenger.support.w81

/**
 * Stateless singleton with no data. Match it by identity or type.
 */
object Retry : w81
