/*
 * Describes the barcode scanner as a destination with two optional arguments carried in the
 * route's query: an analytics string resource id and a full-screen flag. invoke turns values into
 * route text, arguments declares their types and defaults, argsFrom reads them back, and Content
 * renders BarcodeScreen. Content passes only screenName to the screen. isFullScreen stays among
 * the back stack entry's arguments, where other code can read it.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.R
import no.norsatix.tienda.feature.products.barcode.BarcodeScreen

/**
 * These defaults and the defaultValue entries in arguments must agree, or a direct call and a
 * route without query values would carry different arguments.
 */
data class BarcodeScreenNavArgs(
    val screenName: Int = R.string.analytics_screen_barcode,
    val isFullScreen: Boolean = true,
)

/**
 * The barcode scanner: [BarcodeScreen]. isFullScreen is the key the bottom bar binding reads.
 */
object BarcodeScreenDestination : TypedDestinationSpec<BarcodeScreenNavArgs> {

    override fun invoke(navArgs: BarcodeScreenNavArgs): Direction = with(navArgs) {
        invoke(screenName, isFullScreen)
    }

    /**
     * Joins both values into the query; with an id of 42 and the default flag the direction is
     * barcode_screen?screenName=42&isFullScreen=true.
     */
    operator fun invoke(
        screenName: Int = R.string.analytics_screen_barcode,
        isFullScreen: Boolean = true,
    ): Direction = Direction(
        "$baseRoute?screenName=${intNavType.serializeValue(screenName)}" +
            "&isFullScreen=${booleanNavType.serializeValue(isFullScreen)}",
    )

    override val baseRoute = "barcode_screen"

    /**
     * The two placeholders must keep the names used in arguments and argsFrom, since Navigation
     * matches them by name.
     */
    override val route = "$baseRoute?screenName={screenName}&isFullScreen={isFullScreen}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("screenName") {
                type = intNavType
                defaultValue = R.string.analytics_screen_barcode
            },
            navArgument("isFullScreen") {
                type = booleanNavType
                // Defaults to true, the opposite of the category listing, so the scanner opens
                // full screen unless a caller passes false.
                defaultValue = true
            },
        )

    @Composable
    override fun DestinationScope<BarcodeScreenNavArgs>.Content() {
        val (screenName) = navArgs
        BarcodeScreen(
            navigator = destinationsNavigator,
            screenName = screenName,
        )
    }

    /**
     * Each absent key throws. Both overloads check screenName before isFullScreen, so a bundle
     * missing both reports screenName.
     */
    override fun argsFrom(bundle: Bundle?): BarcodeScreenNavArgs = BarcodeScreenNavArgs(
        screenName = intNavType.safeGet(bundle, "screenName")
            ?: throw RuntimeException("'screenName' argument is not mandatory and not nullable but was not present!"),
        isFullScreen = booleanNavType.safeGet(bundle, "isFullScreen")
            ?: throw RuntimeException("'isFullScreen' argument is not mandatory and not nullable but was not present!"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): BarcodeScreenNavArgs = BarcodeScreenNavArgs(
        screenName = intNavType.get(savedStateHandle, "screenName")
            ?: throw RuntimeException("'screenName' argument is not mandatory and not nullable but was not present!"),
        isFullScreen = booleanNavType.get(savedStateHandle, "isFullScreen")
            ?: throw RuntimeException("'isFullScreen' argument is not mandatory and not nullable but was not present!"),
    )

    override fun toString(): String = "BarcodeScreenDestination"
}
