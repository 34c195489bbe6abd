/*
 * An argument-free destination that is also its own Direction. The route is just the base route,
 * and the content shows StepperInfoSheet with the destination's navigator.
 */
package com.belretec.messenger.support

import android.os.Bundle
import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.feature.recipe.detail.StepperInfoSheet

/**
 * The sheet explaining the recipe's portion stepper ([StepperInfoSheet]); it takes no arguments.
 */
object StepperInfoDestination : DirectionDestinationSpec, Direction {
    override val baseRoute: String = "stepper_info_screen"
    override val route: String = baseRoute
    override val arguments: List<Nothing> get() = emptyList()
    override val deepLinks: List<Nothing> get() = emptyList()

    @Composable
    override fun DestinationScope<Unit>.Content() {
        StepperInfoSheet(destinationsNavigator)
    }

    override fun argsFrom(bundle: Bundle?) = Unit

    /**
     * With no arguments there is nothing to build, so navigating always uses this same object.
     */
    override operator fun invoke(navArgs: Unit): Direction = this

    override fun toString(): String = "StepperInfoDestination"
}
