/*
 * Describes the profile tab as a navigation destination. It builds the route text callers navigate
 * with, declares the one integer argument the back stack entry holds, reads that argument back
 * from a Bundle or SavedStateHandle, and renders ProfileScreen with it. The two invoke functions
 * produce the same route string. The route placeholder, the navArgument and both argsFrom
 * overloads all use the key analyticsScreen, so renaming it means changing all of them together.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.scope.resultRecipient
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.R
import no.norsatix.tienda.feature.profile.ProfileScreen

/**
 * Holds the string resource id used as the analytics screen name, defaulting to the profile one.
 */
data class AccountNavArgs(
    val analyticsScreen: Int = R.string.analytics_screen_profile,
)

/**
 * The account tab: [ProfileScreen]. Its one argument, the analytics screen name, is optional.
 */
object AccountDestination : TypedDestinationSpec<AccountNavArgs> {

    /**
     * Unpacks the argument holder and delegates to the operator invoke below, so both ways of
     * navigating produce identical routes.
     */
    override fun invoke(navArgs: AccountNavArgs): Direction = with(navArgs) {
        invoke(analyticsScreen)
    }

    /**
     * Builds the query form of the route; for an id of 42 the direction is
     * profile_screen?analyticsScreen=42.
     */
    operator fun invoke(
        analyticsScreen: Int = R.string.analytics_screen_profile,
    ): Direction = Direction("$baseRoute?analyticsScreen=${intNavType.serializeValue(analyticsScreen)}")

    override val baseRoute = "profile_screen"

    /**
     * The placeholder name in braces must match the navArgument name and the keys argsFrom reads.
     */
    override val route = "$baseRoute?analyticsScreen={analyticsScreen}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("analyticsScreen") {
                type = intNavType
                // Navigation fills this value in when a route arrives without the query, so the
                // argsFrom readers find the key even when the caller gave none.
                defaultValue = R.string.analytics_screen_profile
            },
        )

    @Composable
    override fun DestinationScope<AccountNavArgs>.Content() {
        val (analyticsScreen) = navArgs
        // The result recipient is keyed to WebViewDestination, so ProfileScreen can receive the
        // Boolean that destination sends back.
        ProfileScreen(
            destinationsNavigator = destinationsNavigator,
            reloadNeedFromWebView = resultRecipient<WebViewDestination, Boolean>(booleanNavType),
            analyticsScreen = analyticsScreen,
        )
    }

    /**
     * Throws when the key is missing instead of using the data class default; the SavedStateHandle
     * overload below does the same.
     */
    override fun argsFrom(bundle: Bundle?): AccountNavArgs = AccountNavArgs(
        analyticsScreen = intNavType.safeGet(bundle, "analyticsScreen")
            ?: throw RuntimeException("'analyticsScreen' argument is not mandatory and not nullable but was not present!"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): AccountNavArgs = AccountNavArgs(
        analyticsScreen = intNavType.get(savedStateHandle, "analyticsScreen")
            ?: throw RuntimeException("'analyticsScreen' argument is not mandatory and not nullable but was not present!"),
    )

    override fun toString(): String = "AccountDestination"
}
