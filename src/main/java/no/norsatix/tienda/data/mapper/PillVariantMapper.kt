package no.norsatix.tienda.data.mapper

import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillVariant

/**
 * The pill variant a promotion style names, matched on its letters whatever the case or separators
 * ("spotlight-subdued", "SPOTLIGHTSUBDUED" and "SpotlightSubdued" are the same). A missing or
 * unknown style gives Neutral.
 */
fun String?.mapPillVariant(): KPillVariant {
    val style = this?.filter { it.isLetter() }?.lowercase() ?: return KPillVariant.Neutral
    return KPillVariant.entries.firstOrNull { it.name.lowercase() == style } ?: KPillVariant.Neutral
}
