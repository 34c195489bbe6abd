/*
 * Defines the navigation destination for the referral screen. It turns ReferralNavArgs into a
 * route, declares both route arguments with their nav types, renders ReferralScreen from them, and
 * rebuilds the arguments from a Bundle or a SavedStateHandle. The placeholder names in ROUTE, the
 * navArgument names and the keys read in argsFrom must all match, because the navigation library
 * fills arguments by name.
 */
package com.belretec.messenger.support

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.generated.navtype.referralParamNavType
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

import no.norsatix.tienda.app.navigation.model.ReferralParam
import no.norsatix.tienda.app.transition.DetailTransition
import no.norsatix.tienda.feature.referral.ReferralScreen

/**
 * Holds the arguments handed to ReferralScreen, with screenName kept as a plain Int.
 */
data class ReferralNavArgs(
    val param: ReferralParam,
    val screenName: Int,
)

object ReferralDestination : TypedDestinationSpec<ReferralNavArgs> {
    internal const val BASE_ROUTE: String = "referral_screen"
    /**
     * {param} is a required path segment and screenName is a query parameter; both names must
     * equal the navArgument names below.
     */
    internal const val ROUTE: String = "referral_screen/{param}?screenName={screenName}"
    val TRANSITION = DetailTransition
    override fun invoke(navArgs: ReferralNavArgs): Direction =
        buildRoute(navArgs.param, navArgs.screenName)
    fun buildRoute(param: ReferralParam, screenName: Int): Direction {
        val paramValue = referralParamNavType.serializeValue(param)
        val screenNameValue = intNavType.serializeValue(screenName)
        // Each value is serialized by the same nav type that later parses it. For example, a
        // serialized param P and serialized screenName S give referral_screen/P?screenName=S.
        val builder = StringBuilder()
        // Appended in route order: base route, slash, param, then the screenName query key and its value.
        builder.append(BASE_ROUTE).append("/").append(paramValue).append("?screenName=")
        return Direction(builder.append(screenNameValue).toString())
    }
    override val baseRoute: String = BASE_ROUTE
    override val route: String = ROUTE
    /**
     * Built anew on each read, in the same order and with the same names as ROUTE.
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("param") { type = referralParamNavType },
            navArgument("screenName") { type = intNavType },
        )
    override val deepLinks
        get() = emptyList<Nothing>()
    override val style: DestinationStyle
        get() = TRANSITION
    @Composable
    override fun DestinationScope<ReferralNavArgs>.Content() {
        val args = navArgs
        ReferralScreen(
            args.param,
            destinationsNavigator,
            args.screenName
        )
    }
    /**
     * A missing value under either key throws RuntimeException, so in practice both arguments are
     * required.
     */
    override fun argsFrom(bundle: Bundle?): ReferralNavArgs = ReferralNavArgs(
        referralParamNavType.safeGet(bundle, "param") ?: throw RuntimeException("'param' argument is mandatory, but was not present!"),
        intNavType.safeGet(bundle, "screenName") ?: throw RuntimeException("'screenName' argument is not mandatory and not nullable but was not present!")
    )
    /**
     * Applies the same rules as the Bundle overload, reading from saved state.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): ReferralNavArgs = ReferralNavArgs(
        referralParamNavType.get(savedStateHandle, "param") ?: throw RuntimeException("'param' argument is mandatory, but was not present!"),
        intNavType.get(savedStateHandle, "screenName") ?: throw RuntimeException("'screenName' argument is not mandatory and not nullable but was not present!")
    )
    override fun toString(): String = "ReferralScreenDestination"
}
