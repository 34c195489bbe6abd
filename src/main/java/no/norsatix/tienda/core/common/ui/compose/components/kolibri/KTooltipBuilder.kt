package no.norsatix.tienda.core.common.ui.compose.components.kolibri

import com.belretec.messenger.support.Iq

/**
 * Wraps a configured Iq so composables take one typed parameter.
 */
data class KTooltipBuilder(
    val builder: Iq,
)
