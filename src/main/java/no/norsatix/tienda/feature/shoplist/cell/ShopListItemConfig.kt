package no.norsatix.tienda.feature.shoplist.cell

import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

internal object ShopListItemConfig {
    data class ConfigValues(
        val placeholderSize: Dp,
        val smallImageSize: Dp,
        val largeImageSize: Dp,
        val imageBoxSize: Dp,
        val imageSpacing: Dp,
        val imageBoxShape: Shape,
        val imageBoxBorder: BorderStroke?,
        val titleRowModifier: Modifier,
    )

    /**
     * Values come from the nearest LocalConfig provider, so they can only be read during
     * composition and may differ by subtree.
     */
    val values: ConfigValues
        @ReadOnlyComposable
        @Composable
        get() = LocalConfig.current
}
