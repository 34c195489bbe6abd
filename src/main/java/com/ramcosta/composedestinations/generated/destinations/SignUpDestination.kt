/*
 * Describes the sign-up destination. It carries a LeadsSignUp object in the route path through
 * leadsSignUpNavType, a Parcelable nav type. invoke encodes the object, and the graph decodes it
 * under "anchor". argsFrom rebuilds SignUpNavArgs from a Bundle or a SavedStateHandle, and Content
 * hands the object to SignUpScreen.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.generated.navtype.ParcelableNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.app.navigation.model.LeadsSignUp
import no.norsatix.tienda.feature.authentication.screen.SignUpScreen

/**
 * This property is public and top-level, so code outside this file can encode or decode
 * LeadsSignUp with the same nav type.
 */
val leadsSignUpNavType = ParcelableNavType(LeadsSignUp::class.java)

data class SignUpNavArgs(
    val anchor: LeadsSignUp,
)

/** Sign-up, prefilled from a sign-up link: [SignUpScreen]. */
object SignUpDestination : TypedDestinationSpec<SignUpNavArgs> {

    override fun invoke(navArgs: SignUpNavArgs): Direction = invoke(navArgs.anchor)

    // Without an argument, invoke encodes a default-constructed LeadsSignUp, so callers do not
    // need to supply one.
    operator fun invoke(anchor: LeadsSignUp = LeadsSignUp()): Direction =
        Direction("$baseRoute/${leadsSignUpNavType.serializeValue(anchor)}")

    override val baseRoute = "sign_up_screen"

    override val route = "$baseRoute/{anchor}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(navArgument("anchor") { type = leadsSignUpNavType })

    @Composable
    override fun DestinationScope<SignUpNavArgs>.Content() {
        SignUpScreen(navigator = destinationsNavigator, leadsSignUp = navArgs.anchor)
    }

    // Throws RuntimeException when "anchor" is absent or null. The path argument has no declared
    // default, even though invoke has one.
    override fun argsFrom(bundle: Bundle?): SignUpNavArgs = SignUpNavArgs(
        anchor = leadsSignUpNavType.safeGet(bundle, "anchor")
            ?: throw RuntimeException("'anchor' argument is mandatory, but was not present!"),
    )

    // Reads the same key from a SavedStateHandle, so a view model sees the object that Content
    // uses.
    override fun argsFrom(savedStateHandle: SavedStateHandle): SignUpNavArgs = SignUpNavArgs(
        anchor = leadsSignUpNavType.get(savedStateHandle, "anchor")
            ?: throw RuntimeException("'anchor' argument is mandatory, but was not present!"),
    )

    override fun toString(): String = "SignUpDestination"
}
