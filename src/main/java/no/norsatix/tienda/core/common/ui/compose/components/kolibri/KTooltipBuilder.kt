package no.norsatix.tienda.core.common.ui.compose.components.kolibri

import com.skydoves.balloon.Balloon


/**
 * Wraps a configured Balloon.Builder so composables take one typed parameter.
 */
data class KTooltipBuilder(
    val builder: Balloon.Builder,
)
