package com.belretec.messenger.support

import android.os.Bundle
import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.feature.login.LoginScreen

/**
 * The login screen: [LoginScreen]. Takes no arguments, so the route is the base route and the
 * object is its own direction.
 */
object LoginDestination : DirectionDestinationSpec, Direction {
    override val baseRoute: String = "login_screen"
    override val route: String = baseRoute
    override val arguments: List<Nothing> get() = emptyList()
    override val deepLinks: List<Nothing> get() = emptyList()

    @Composable
    override fun DestinationScope<Unit>.Content() {
        LoginScreen(destinationsNavigator)
    }

    override fun argsFrom(bundle: Bundle?) = Unit

    override operator fun invoke(navArgs: Unit): Direction = this

    override fun toString(): String = "LoginDestination"
}
