package no.norsatix.tienda.core.common.ui.extensions

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions

/*
 * The card shapes of a run of rows drawn as one card (see getListItemBackgroundShape): a lone row,
 * the first row and the last row. They equal the shapes that function returns, so a row can tell
 * from its shape where it sits.
 */

/** A lone row: all four corners rounded. */
val roundedShape: Shape = RoundedCornerShape(TiendaDimensions.cornerRadiusNormal)

/** The first row: top corners rounded. */
val topRoundedShape: Shape = RoundedCornerShape(
    topStart = TiendaDimensions.cornerRadiusNormal,
    topEnd = TiendaDimensions.cornerRadiusNormal,
)

/** The last row: bottom corners rounded. */
val bottomRoundedShape: Shape = RoundedCornerShape(
    bottomStart = TiendaDimensions.cornerRadiusNormal,
    bottomEnd = TiendaDimensions.cornerRadiusNormal,
)
