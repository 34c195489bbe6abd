package no.norsatix.tienda.core.common.ui.compose.components.kolibri.producttile

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The sizes a product tile comes in; [imageSize] is the height of the tile's product image.
 */
enum class KProductTileSize(val imageSize: Dp) {
    LARGE(148.dp),
}
