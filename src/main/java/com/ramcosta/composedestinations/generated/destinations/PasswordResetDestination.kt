/*
 * Routes to password reset with a PasswordReset value carried in one required path segment. A
 * ParcelableNavType built for that class encodes the value in invoke, decodes it for the
 * navigation layer and reads it back in argsFrom, so the screen gets the same kind of object the
 * caller passed.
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
import no.norsatix.tienda.app.navigation.model.PasswordReset
import no.norsatix.tienda.feature.password.PasswordResetScreen

/**
 * Public and shared by every step below; encoding and decoding must go through this same type for
 * the value to round-trip.
 */
val passwordResetNavType = ParcelableNavType(PasswordReset::class.java)

data class PasswordResetNavArgs(
    val passwordReset: PasswordReset,
)

/** Password reset, by a mailed link or asking for one: [PasswordResetScreen]. */
object PasswordResetDestination : TypedDestinationSpec<PasswordResetNavArgs> {

    // Delegates to the single-value invoke so both entry points encode the same way.
    override fun invoke(navArgs: PasswordResetNavArgs): Direction = invoke(navArgs.passwordReset)

    operator fun invoke(passwordReset: PasswordReset): Direction =
        Direction("$baseRoute/${passwordResetNavType.serializeValue(passwordReset)}")

    override val baseRoute = "password_reset_screen"

    // A path segment with no default, so the route does not match without it.
    override val route = "$baseRoute/{passwordReset}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(navArgument("passwordReset") { type = passwordResetNavType })

    @Composable
    override fun DestinationScope<PasswordResetNavArgs>.Content() {
        PasswordResetScreen(navigator = destinationsNavigator, passwordReset = navArgs.passwordReset)
    }

    // No fallback: a missing value throws.
    override fun argsFrom(bundle: Bundle?): PasswordResetNavArgs = PasswordResetNavArgs(
        passwordReset = passwordResetNavType.safeGet(bundle, "passwordReset")
            ?: throw RuntimeException("'passwordReset' argument is mandatory, but was not present!"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): PasswordResetNavArgs = PasswordResetNavArgs(
        passwordReset = passwordResetNavType.get(savedStateHandle, "passwordReset")
            ?: throw RuntimeException("'passwordReset' argument is mandatory, but was not present!"),
    )

    override fun toString(): String = "PasswordResetDestination"
}
