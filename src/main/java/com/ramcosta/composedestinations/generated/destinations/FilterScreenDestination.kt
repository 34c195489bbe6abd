/*
 * Opens the filter screen for one listing. It takes a required FilterContext and an optional Int
 * analytics screen-name resource id that defaults to R.string.analytics_screen_sorting. The enum
 * travels as a plain string: invoke writes filterContext.name into the path, and both argsFrom
 * overloads turn the string back into the enum with FilterContext::valueOf. Content passes both
 * values and the scope's navigator to the screen.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.R
import no.norsatix.tienda.feature.products.filter.FilterContext
import no.norsatix.tienda.feature.products.filter.FilterScreen

/**
 * filterContext has no default and must always be given; screenName may be omitted.
 */
data class FilterScreenNavArgs(
    val filterContext: FilterContext,
    val screenName: Int = R.string.analytics_screen_sorting,
)

/**
 * The filters of a listing: [FilterScreen]. The listing is passed by its [FilterContext] name.
 */
object FilterScreenDestination : TypedDestinationSpec<FilterScreenNavArgs> {

    override fun invoke(navArgs: FilterScreenNavArgs): Direction = with(navArgs) {
        invoke(filterContext, screenName)
    }

    operator fun invoke(
        filterContext: FilterContext,
        screenName: Int = R.string.analytics_screen_sorting,
    ): Direction = Direction(
        "$baseRoute/${stringNavType.serializeValue("filterContext", filterContext.name)}" +
            "?screenName=${intNavType.serializeValue(screenName)}",
    )

    override val baseRoute = "filter_screen"

    override val route = "$baseRoute/{filterContext}?screenName={screenName}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("filterContext") {
                // The argument is declared as a string, so the navigation library hands back the
                // name, not the enum; argsFrom does the conversion.
                type = stringNavType
            },
            navArgument("screenName") {
                type = intNavType
                defaultValue = R.string.analytics_screen_sorting
            },
        )

    @Composable
    override fun DestinationScope<FilterScreenNavArgs>.Content() {
        val (filterContext, screenName) = navArgs
        FilterScreen(
            filterContext = filterContext,
            navigator = destinationsNavigator,
            screenName = screenName,
        )
    }

    override fun argsFrom(bundle: Bundle?): FilterScreenNavArgs = FilterScreenNavArgs(
        filterContext = stringNavType.safeGet(bundle, "filterContext")?.let(FilterContext::valueOf)
            ?: throw RuntimeException("'filterContext' argument is mandatory, but was not present!"),
        screenName = intNavType.safeGet(bundle, "screenName")
            ?: throw RuntimeException("'screenName' argument is not mandatory and not nullable but was not present!"),
    )

    /**
     * The SavedStateHandle path decodes the same way, so the same name rules apply.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): FilterScreenNavArgs = FilterScreenNavArgs(
        filterContext = stringNavType.get(savedStateHandle, "filterContext")?.let(FilterContext::valueOf)
            ?: throw RuntimeException("'filterContext' argument is mandatory, but was not present!"),
        screenName = intNavType.get(savedStateHandle, "screenName")
            ?: throw RuntimeException("'screenName' argument is not mandatory and not nullable but was not present!"),
    )

    override fun toString(): String = "FilterScreenDestination"
}
