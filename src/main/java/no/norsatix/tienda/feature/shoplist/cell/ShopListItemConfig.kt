/*
 * Shares item sizes, image box styling and title-row padding for shop list cells through a static
 * composition local. Cells read ShopListItemConfig.values and get the nearest provided
 * ConfigValues. With no provider they get the grid values, and content wrapped in ShopListItemList
 * gets the list values instead.
 */
package no.norsatix.tienda.feature.shoplist.cell

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.RectangleShape
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.feature.shoplist.cell.ShopListItemConfig.ConfigValues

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
     * This getter is a read-only composable, so it can only be read during composition, and it
     * reflects whichever provider encloses the caller.
     */
    val values: ConfigValues
        @ReadOnlyComposable
        @Composable
        get() = LocalConfig.current
}

/**
 * This is composable because the border colour comes from TiendaTheme, which is read in
 * composition; each call builds a new instance.
 */
@Composable
internal fun getListConfig(): ConfigValues = ConfigValues(
    placeholderSize = Spacing.spaceXl,
    smallImageSize = Spacing.spaceXxl,
    largeImageSize = Spacing.space4xl,
    imageBoxSize = Spacing.space5xl,
    imageSpacing = Spacing.spaceXs,
    imageBoxShape = RoundedCornerShape(Spacing.spaceS),
    imageBoxBorder = BorderStroke(1.dp, TiendaTheme.semanticColors.border.subtle),
    titleRowModifier = Modifier,
)

/**
 * This is a static local: when the provided value changes, everything inside the provider
 * recomposes, not only the code that reads it.
 */
internal val LocalConfig: ProvidableCompositionLocal<ConfigValues> = staticCompositionLocalOf { defaultConfig() }
/**
 * The grid values use no theme colour, so they are built once at top level; here the image box has
 * square corners and no border.
 */
private val gridConfig = ConfigValues(
    placeholderSize = Spacing.space5xl,
    smallImageSize = Spacing.space5xl,
    largeImageSize = Spacing.space7xl,
    imageBoxSize = 182.dp,
    imageSpacing = Spacing.spaceS,
    imageBoxShape = RectangleShape,
    imageBoxBorder = null,
    titleRowModifier = Modifier.padding(vertical = Spacing.space4xl),
)

internal fun defaultConfig(): ConfigValues = gridConfig

// Provides the list-style item configuration to the given content.
@Composable
internal fun ShopListItemList(content: @Composable () -> Unit) {
    CompositionLocalProvider(
        LocalConfig provides getListConfig(),
        content = content,
    )
}
