/*
 * Defines a navigation destination with the fixed route "tabs_screen", no arguments and no deep
 * links, whose content shows TabsScreen with the scope's navigator. Because the object is also its
 * own Direction, invoking it with Unit returns itself, so navigating there needs no argument
 * building.
 */
package com.belretec.messenger.support

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.feature.debug.design.disclosure.TabsScreen

object TabsScreenDestination : DirectionDestinationSpec, Direction {

    override val route: String = "tabs_screen"

    override val baseRoute: String = "tabs_screen"

    /**
     * Both lists are rebuilt empty on every read.
     */
    override val arguments: List<NamedNavArgument> get() = listOf()

    override val deepLinks: List<NavDeepLink> get() = listOf()

    override val style: DestinationStyle get() = DestinationStyle.Default

    @Composable
    override fun DestinationScope<Unit>.Content() {
        TabsScreen(destinationsNavigator)
    }

    /**
     * The bundle is ignored, so null is accepted.
     */
    override fun argsFrom(bundle: Bundle?): Unit = Unit

    override fun toString(): String = "TabsScreenDestination"

    override fun invoke(navArgs: Unit): Direction = this
}
