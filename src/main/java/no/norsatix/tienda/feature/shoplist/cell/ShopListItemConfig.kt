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
import com.belretec.messenger.support.VY
import com.belretec.messenger.support.Spacing
import com.belretec.messenger.support.ce3
import com.belretec.messenger.support.uZ1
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
     * Values come from the nearest LocalConfig provider, so they can only be read during
     * composition and may differ by subtree.
     */
    val values: ConfigValues
        @ReadOnlyComposable
        @Composable
        get() = LocalConfig.current
}

/**
 * Composable because the background colour is read from the current TiendaTheme, so unlike
 * gridConfig it cannot be built once at top level.
 */
@Composable
fun getListConfig(): ConfigValues = ConfigValues(
    paddingStart = Spacing.spaceXl,
    paddingEnd = Spacing.spaceXxl,
    paddingBottom = Spacing.space4xl,
    px = Spacing.space5xl,
    weight = Spacing.spaceXs,
    shape = uZ1.a(Spacing.spaceS),
    backgroundColor = ce3.b(TiendaTheme.semanticColors.k.b, 1),
    modifier = Modifier,
)

/**
 * Items with no ShopListItemList ancestor fall back to the grid configuration.
 */
internal val LocalConfig: ProvidableCompositionLocal<ConfigValues> = staticCompositionLocalOf { defaultConfig() }
/**
 * Built once and shared by every call to defaultConfig; its background colour is null.
 */
private val gridConfig = ConfigValues(
    paddingStart = Spacing.space5xl,
    paddingEnd = Spacing.space5xl,
    paddingBottom = Spacing.space7xl,
    px = 182.dp,
    weight = Spacing.spaceS,
    shape = VY.m,
    backgroundColor = null,
    modifier = Modifier.padding(vertical = Spacing.space4xl),
)

fun defaultConfig(): ConfigValues = gridConfig

// Provides the list-style item configuration to the given content.
@Composable
internal fun ShopListItemList(content: @Composable () -> Unit) {
    // LocalConfig is static, so a changed value here recomposes all of content, not just its
    // readers.
    CompositionLocalProvider(
        LocalConfig provides getListConfig(),
        content = content,
    )
}
