/*
 * Declares the preferences page as a destination with no arguments. Because of that, the object
 * can also serve as its own Direction, and invoke simply returns it. The route is the bare base
 * route, with no placeholders and no deep links.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.feature.profile.preferences.PreferencesScreen

/** The user's preferences: [PreferencesScreen]. No arguments: the object is its own direction. */
object AccountPreferencesDestination : DirectionDestinationSpec, Direction {
    override val baseRoute: String = "account_preferences_screen"
    override val route: String = baseRoute
    override val arguments: List<Nothing> get() = emptyList()
    override val deepLinks: List<Nothing> get() = emptyList()

    @Composable
    override fun DestinationScope<Unit>.Content() {
        PreferencesScreen(destinationsNavigator)
    }

    /**
     * Nothing is read from the bundle; any extras passed along are ignored.
     */
    override fun argsFrom(bundle: Bundle?) = Unit

    override operator fun invoke(navArgs: Unit): Direction = this

    override fun toString(): String = "AccountPreferencesDestination"
}
