/*
 * Maps one shop product list screen to a route that carries a single required argument, a
 * CommercialListParam encoded into a path segment by commercialListParamNavType. invoke builds the
 * route for navigation. The navArgument list tells the navigation library how to decode that
 * segment. Content and the two argsFrom overloads read the decoded value back. The key "param" and
 * the nav type must be the same in all four places, or decoding fails.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.generated.navtype.commercialListParamNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.app.navigation.model.CommercialListParam
import no.norsatix.tienda.feature.commerciallist.ui.CommercialListDetailScreen

/**
 * Content destructures this class by position, so the order of its fields decides what each
 * component means.
 */
data class CommercialListDetailNavArgs(
    val param: CommercialListParam,
)

/**
 * One of the shop's own product lists: [CommercialListDetailScreen].
 */
object CommercialListDetailDestination : TypedDestinationSpec<CommercialListDetailNavArgs> {

    override fun invoke(navArgs: CommercialListDetailNavArgs): Direction = with(navArgs) {
        invoke(param)
    }

    operator fun invoke(
        param: CommercialListParam,
    ): Direction = Direction("$baseRoute/${commercialListParamNavType.serializeValue(param)}")

    override val baseRoute = "commercial_list_detail_screen"

    override val route = "$baseRoute/{param}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("param") {
                type = commercialListParamNavType
            },
        )

    @Composable
    override fun DestinationScope<CommercialListDetailNavArgs>.Content() {
        val (param) = navArgs
        CommercialListDetailScreen(
            param = param,
            navigator = destinationsNavigator,
        )
    }

    /**
     * Neither decoding path has a fallback: a missing "param" throws a RuntimeException, because
     * the argument is mandatory and not nullable.
     */
    override fun argsFrom(bundle: Bundle?): CommercialListDetailNavArgs = CommercialListDetailNavArgs(
        param = commercialListParamNavType.safeGet(bundle, "param")
            ?: throw RuntimeException("'param' argument is mandatory, but was not present!"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): CommercialListDetailNavArgs = CommercialListDetailNavArgs(
        param = commercialListParamNavType.get(savedStateHandle, "param")
            ?: throw RuntimeException("'param' argument is mandatory, but was not present!"),
    )

    override fun toString(): String = "CommercialListDetailDestination"
}
