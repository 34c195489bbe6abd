/*
 * Supplies the app's look to Compose. The TiendaTheme composable picks light or dark colors,
 * semantic colors, text styles, component defaults and a window size class, and publishes them
 * through static composition locals. The TiendaTheme object reads those values back. Each local's
 * default applies only outside a TiendaTheme call, so content must be wrapped in it for dark mode
 * and the real window size to take effect. SystemUiColors and updateBars then push status and
 * navigation bar colors to the hosting activity, keyed on the dark-mode flag the theme provided.
 */
package no.norsatix.tienda.core.common.ui.compose.theme

import android.content.Context
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.belretec.messenger.support.AppComponentsDefaults
import com.belretec.messenger.support.DarkSemanticColors
import com.belretec.messenger.support.LightSemanticColors
import com.belretec.messenger.support.SemanticColors
import com.belretec.messenger.support.SystemBarColors
import com.belretec.messenger.support.TypographyFactory
import no.norsatix.tienda.core.common.ui.compose.theme.colors.base.TiendaColors
import no.norsatix.tienda.core.common.ui.compose.theme.colors.base.defaultAppColor
import no.norsatix.tienda.core.common.ui.compose.theme.colors.base.tiendaColors
import no.norsatix.tienda.core.common.ui.extensions.TiendaLifecycleObserver
import no.norsatix.tienda.core.common.ui.extensions.findActivity

/**
 * TiendaTheme provides TiendaTheme.components, which reads this same local. An inner theme
 * therefore passes on whatever an outer one set, and at the top level that is
 * AppComponentsDefaults.
 */
private val LocalAppComponents = staticCompositionLocalOf { AppComponentsDefaults }

val LocalAppColors = staticCompositionLocalOf<TiendaColors> { defaultAppColor() }

val LocalSemanticColors = staticCompositionLocalOf { LightSemanticColors }

/**
 * Built from light text colors so the fallback typography matches the light fallback in
 * LocalSemanticColors.
 */
private val LocalAppTypography =
    staticCompositionLocalOf {
        val semanticColors = LightSemanticColors
        TypographyFactory.create(
            semanticColors.text.primary,
            semanticColors.text.secondary,
        )
    }

val LocalIsDarkMode = staticCompositionLocalOf { false }

/**
 * Fallback used only when no TiendaTheme encloses the reader; it never tracks the real window.
 */
val LocalWindowSizeClass = staticCompositionLocalOf { getInitialPhoneWindowSizeClass() }

/**
 * Read-only accessors into the current locals. They can only be called from composables and return
 * the values of the nearest enclosing TiendaTheme, or the locals' defaults.
 */
object TiendaTheme {
    val colorScheme: TiendaColors
        @ReadOnlyComposable
        @Composable
        get() = LocalAppColors.current

    val semanticColors: SemanticColors
        @ReadOnlyComposable
        @Composable
        get() = LocalSemanticColors.current

    val typography
        @ReadOnlyComposable
        @Composable
        get() = LocalAppTypography.current

    val isDarkMode
        @ReadOnlyComposable
        @Composable
        get() = LocalIsDarkMode.current

    val windowSizeClass
        @ReadOnlyComposable
        @Composable
        get() = LocalWindowSizeClass.current

    val components
        @ReadOnlyComposable
        @Composable
        get() = LocalAppComponents.current
}

@OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
@Composable
fun TiendaTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    // These locals are static, so when darkTheme or the window size class changes, the whole
    // content below recomposes, not only the readers.
    CompositionLocalProvider(
        LocalAppColors provides tiendaColors(darkTheme),
        LocalSemanticColors provides if (darkTheme) DarkSemanticColors else LightSemanticColors,
        LocalAppTypography provides
            TypographyFactory.create(
                if (darkTheme) DarkSemanticColors.text.primary else LightSemanticColors.text.primary,
                if (darkTheme) DarkSemanticColors.text.secondary else LightSemanticColors.text.secondary,
            ),
        LocalAppComponents provides TiendaTheme.components,
        LocalIsDarkMode provides darkTheme,
        LocalWindowSizeClass provides
            if (LocalInspectionMode.current) {
                // Preview and inspection may run without a real Activity, so the size is taken
                // from the configuration's screen width and height in dp.
                WindowSizeClass.calculateFromSize(
                    DpSize(
                        LocalConfiguration.current.screenWidthDp.dp,
                        LocalConfiguration.current.screenHeightDp.dp,
                    ),
                )
            } else {
                // Needs the context to resolve to an Activity via findActivity, because the class
                // is computed from that activity's window.
                calculateWindowSizeClass(activity = LocalContext.current.findActivity())
            },
        content = content,
    )
}

/**
 * Applies bar colors for the current theme. Defaults come from the semantic colors, so the call
 * must sit inside TiendaTheme to get dark values.
 */
@Composable
fun SystemUiColors(
    statusBarColor: Color = TiendaTheme.semanticColors.background.primary,
    navigationBarColor: Color = TiendaTheme.semanticColors.surface.navigationBar,
    systemBarColors: SystemBarColors? = null,
) {
    // Previews have no activity window to style, so nothing is applied.
    if (LocalInspectionMode.current) return

    val context = LocalContext.current

    val isDarkMode = LocalIsDarkMode.current
    // Keyed only on isDarkMode. A change to the colors alone does not relaunch this effect.
    LaunchedEffect(isDarkMode) {
        context.updateBars(isDarkMode, statusBarColor, navigationBarColor, systemBarColors)
    }

    // The same update is handed to TiendaLifecycleObserver, so the bars are applied again whenever
    // that observer runs the callback.
    TiendaLifecycleObserver({
        context.updateBars(isDarkMode, statusBarColor, navigationBarColor, systemBarColors)
    })
}

/**
 * A non-null systemBarColors.defaultColor overrides both bar colors. For example, with isDarkMode
 * false, a white statusBarColor and null systemBarColors, the status bar gets white as both scrim
 * and darkScrim.
 */
fun Context.updateBars(
    isDarkMode: Boolean,
    statusBarColor: Color,
    navigationBarColor: Color,
    systemBarColors: SystemBarColors? = null,
) {
    // Uses the theme's flag rather than the system setting, so a dark in-app theme gets dark-style
    // bars even when the device is light.
    if (isDarkMode) {
        findActivity().enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(systemBarColors?.defaultColor?.toArgb() ?: statusBarColor.toArgb()),
            navigationBarStyle = SystemBarStyle.dark(systemBarColors?.defaultColor?.toArgb() ?: navigationBarColor.toArgb()),
        )
    } else {
        // Scrim and darkScrim get the same color, so the bar color stays fixed even if the system
        // switches to dark mode.
        findActivity().enableEdgeToEdge(
            statusBarStyle =
                SystemBarStyle.light(
                    scrim = systemBarColors?.defaultColor?.toArgb() ?: statusBarColor.toArgb(),
                    darkScrim = systemBarColors?.defaultColor?.toArgb() ?: statusBarColor.toArgb(),
                ),
            navigationBarStyle =
                SystemBarStyle.light(
                    scrim = systemBarColors?.defaultColor?.toArgb() ?: navigationBarColor.toArgb(),
                    darkScrim = systemBarColors?.defaultColor?.toArgb() ?: navigationBarColor.toArgb(),
                ),
        )
    }
}

// Default window size class for a typical phone screen (412 x 915 dp).
@OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
@Suppress("TestOnly", "MagicNumber")
private fun getInitialPhoneWindowSizeClass() = WindowSizeClass.calculateFromSize(DpSize(412.dp, 915.dp))
