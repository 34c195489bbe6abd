/*
 * Describes the destination that lists one page section's products, carrying a single
 * SectionListingParam in the route path. invoke encodes the param with sectionListingParamNavType,
 * and the navigation graph decodes it with the same type under the key "param". argsFrom rebuilds
 * SectionListingNavArgs from a Bundle or a SavedStateHandle. The key "param" must be the same in
 * route, arguments and both argsFrom methods, or the value is not found.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.generated.navtype.sectionListingParamNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.app.navigation.model.SectionListingParam
import no.norsatix.tienda.feature.products.sectionlisting.ui.SectionListingScreen

data class SectionListingNavArgs(
    val param: SectionListingParam,
)

/**
 * The products of one section of a page, listed in full: [SectionListingScreen].
 */
object SectionListingDestination : TypedDestinationSpec<SectionListingNavArgs> {

    override fun invoke(navArgs: SectionListingNavArgs): Direction = with(navArgs) {
        invoke(param)
    }

    /**
     * Example: the param is serialized into one path segment, which gives
     * "section_listing_screen/<encoded param>".
     */
    operator fun invoke(
        param: SectionListingParam,
    ): Direction = Direction("$baseRoute/${sectionListingParamNavType.serializeValue(param)}")

    override val baseRoute = "section_listing_screen"

    /**
     * The param is a path segment with no declared default, so a route without it does not match
     * this destination.
     */
    override val route = "$baseRoute/{param}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("param") {
                type = sectionListingParamNavType
            },
        )

    @Composable
    override fun DestinationScope<SectionListingNavArgs>.Content() {
        val (param) = navArgs
        SectionListingScreen(
            param = param,
            navigator = destinationsNavigator,
        )
    }

    /**
     * Throws RuntimeException when "param" is absent or null, because a path argument has nothing
     * to fall back on.
     */
    override fun argsFrom(bundle: Bundle?): SectionListingNavArgs = SectionListingNavArgs(
        param = sectionListingParamNavType.safeGet(bundle, "param")
            ?: throw RuntimeException("'param' argument is mandatory, but was not present!"),
    )

    /**
     * Reads the same key from a SavedStateHandle, so a view model gets the value that Content
     * receives.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): SectionListingNavArgs = SectionListingNavArgs(
        param = sectionListingParamNavType.get(savedStateHandle, "param")
            ?: throw RuntimeException("'param' argument is mandatory, but was not present!"),
    )

    override fun toString(): String = "SectionListingDestination"
}
