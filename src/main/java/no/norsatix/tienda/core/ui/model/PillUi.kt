package no.norsatix.tienda.core.ui.model

import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillSize
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillVariant

/**
 * A pill label with the variant and size it is drawn with.
 */
data class PillUi(
    val value: String,
    val kPillVariant: KPillVariant,
    val kPillSize: KPillSize,
)
