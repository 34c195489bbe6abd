/*
 * Opens the dinner name screen with one optional Boolean, dismissible, which travels as a query
 * parameter and defaults to true. Unlike the other argument-taking destinations beside it, there
 * is no invoke overload that takes plain values, so callers build a DinnerNameNavArgs. The
 * argsFrom overloads fall back to true instead of throwing when the value is missing.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.feature.recipe.dinner.ui.DinnerNameScreen

data class DinnerNameNavArgs(
    val dismissible: Boolean = true,
)

/**
 * The first step of creating a dinner, its name: [DinnerNameScreen]. DinnerDirections builds its
 * route.
 */
object DinnerNameDestination : TypedDestinationSpec<DinnerNameNavArgs> {

    /**
     * Example: DinnerNameNavArgs(dismissible = false) gives "dinner_name_screen?dismissible="
     * followed by the serialized false.
     */
    override fun invoke(navArgs: DinnerNameNavArgs): Direction =
        Direction("$baseRoute?dismissible=${booleanNavType.serializeValue(navArgs.dismissible)}")

    override val baseRoute = "dinner_name_screen"

    /**
     * The flag is in the query, so a route without it still matches, and the default below
     * supplies true.
     */
    override val route = "$baseRoute?dismissible={dismissible}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("dismissible") {
                type = booleanNavType
                defaultValue = true
            },
        )

    @Composable
    override fun DestinationScope<DinnerNameNavArgs>.Content() {
        DinnerNameScreen(navigator = destinationsNavigator, dismissible = navArgs.dismissible)
    }

    /**
     * A missing value becomes true, the same default as in the args class and the navArgument, so
     * neither overload can fail.
     */
    override fun argsFrom(bundle: Bundle?): DinnerNameNavArgs = DinnerNameNavArgs(
        dismissible = booleanNavType.safeGet(bundle, "dismissible") ?: true,
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): DinnerNameNavArgs = DinnerNameNavArgs(
        dismissible = booleanNavType.get(savedStateHandle, "dismissible") ?: true,
    )

    override fun toString(): String = "DinnerNameDestination"
}
