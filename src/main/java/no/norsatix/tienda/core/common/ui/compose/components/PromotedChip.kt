package no.norsatix.tienda.core.common.ui.compose.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPill
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillSize
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillVariant
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.helper.ResourceHelper

/**
 * The label that marks promoted (sponsored) content.
 */
@Composable
fun PromotedChip(
    resourceHelper: ResourceHelper,
    modifier: Modifier = Modifier,
) {
    KPill(
        text = resourceHelper.getString(R.string.promotion_label_title),
        type = KPillType(variant = KPillVariant.Neutral, size = KPillSize.ExtraSmall),
        modifier = modifier,
    )
}

/**
 * The promoted label laid over a tile image; callers align it to a corner, and it keeps a small
 * inset from the edges there.
 */
@Composable
fun TilePromotedChip(
    resourceHelper: ResourceHelper,
    modifier: Modifier = Modifier,
) {
    PromotedChip(resourceHelper, modifier.padding(TiendaDimensions.Spacing4))
}
