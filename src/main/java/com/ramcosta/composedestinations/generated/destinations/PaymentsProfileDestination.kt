/*
 * Routes to the saved payment cards with one optional query parameter, the analytics screen-name
 * resource id. invoke writes it, arguments supplies the default when it is left out, and argsFrom
 * reads it back.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.R
import no.norsatix.tienda.feature.paymentsProfile.PaymentsProfileScreen

data class PaymentsProfileNavArgs(
    val screenName: Int = R.string.analytics_screen_payments_profile,
)

/**
 * The user's saved payment cards (a payment methods link): [PaymentsProfileScreen].
 */
object PaymentsProfileDestination : TypedDestinationSpec<PaymentsProfileNavArgs> {

    override fun invoke(navArgs: PaymentsProfileNavArgs): Direction = with(navArgs) {
        invoke(screenName)
    }

    /**
     * Called with no arguments, it still writes the default id into the query, so the route always
     * carries an explicit value.
     */
    operator fun invoke(
        screenName: Int = R.string.analytics_screen_payments_profile,
    ): Direction = Direction("$baseRoute?screenName=${intNavType.serializeValue(screenName)}")

    override val baseRoute = "payments_profile_screen"

    /**
     * There is only a query parameter, so the bare base route also matches and takes the default.
     */
    override val route = "$baseRoute?screenName={screenName}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("screenName") {
                type = intNavType
                // One of five places that hold this default: the args class, invoke, this line and
                // both argsFrom fallbacks. Change them together.
                defaultValue = R.string.analytics_screen_payments_profile
            },
        )

    @Composable
    override fun DestinationScope<PaymentsProfileNavArgs>.Content() {
        // Positional binding of the only field.
        val (screenName) = navArgs
        PaymentsProfileScreen(
            navigator = destinationsNavigator,
            screenName = screenName,
        )
    }

    /**
     * Falls back to the default rather than throwing, unlike the required arguments of the order
     * routes.
     */
    override fun argsFrom(bundle: Bundle?): PaymentsProfileNavArgs = PaymentsProfileNavArgs(
        screenName = intNavType.safeGet(bundle, "screenName") ?: R.string.analytics_screen_payments_profile,
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): PaymentsProfileNavArgs = PaymentsProfileNavArgs(
        screenName = intNavType.get(savedStateHandle, "screenName") ?: R.string.analytics_screen_payments_profile,
    )

    override fun toString(): String = "PaymentsProfileDestination"
}
