/*
 * Holds the fixed dp values shared by the design-system components: stroke width, spacing steps,
 * corner radii, elevations, icon sizes and a few heights. The values are plain constants read
 * directly, such as the 1 dp stroke on outlined cards.
 */
package no.norsatix.tienda.core.common.ui.compose.theme

import androidx.compose.ui.unit.dp

object TiendaDimensions {
    val stroke = 1.dp

    val spacing2 = 2.dp
    val Spacing4 = 4.dp
    val Spacing6 = 6.dp
    val Spacing8 = 8.dp

    object Spacings {
        val S = 8.dp
        val M = 16.dp
    }

    val cornerRadiusSmall = 8.dp
    val cornerRadiusNormal = 12.dp
    val SheetCornerRadius = 16.dp

    /** Larger than any shape it rounds, so the corners become a full half circle. */
    val borderRadiusFull = 1000.dp

    val elevationSmall = 2.dp
    val defaultElevation = 4.dp

    val IconExtraSmall = 16.dp
    val iconToolbar = 24.dp
    val iconSmall = 32.dp
    val iconShoplist = 40.dp
    val iconDinnerEmpty = 56.dp

    val searchBarHeight = 56.dp
    val heightBig = 200.dp
}
