package com.belretec.messenger.support

import android.os.Bundle
import androidx.compose.runtime.Composable

import no.norsatix.tienda.app.navigation.model.ReferralParam
import no.norsatix.tienda.app.transition.DetailTransition
import no.norsatix.tienda.feature.referral.ReferralScreen

object ReferralDestination : DestinationBase(), TypedDestination<ReferralNavArgs> {
    internal const val BASE_ROUTE: String = "referral_screen"
    /**
     * Must match the shape buildRoute produces: param as a path segment and screenName as a query
     * parameter.
     */
    internal const val ROUTE: String = "referral_screen/{param}?screenName={screenName}"
    val TRANSITION = DetailTransition
    override fun invoke(args: ReferralNavArgs): RouteDirection =
        buildRoute(args.param, args.screenName)
    fun buildRoute(param: ReferralParam, screenName: Int): RouteDirection {
        val navType = ReferralParamNavTypes.referralParamType
        // A null param is written as a fixed placeholder instead of going through the serializer
        // and encoding.
        val paramValue = if (param == null) "%02null%03" else RouteEncoding.encode(navType.serializer.toRouteString(param))
        val screenNameValue = IntNavTypeHolder.intNavType.serializeValue(screenName)
        val builder = StringBuilder()
        // Appended in route order: base route, slash, param, then the screenName query key; finish
        // adds the value.
        StringAppends.appendAll(builder, BASE_ROUTE, "/", paramValue, "?screenName=")
        return DirectionStrings.finish(screenNameValue, builder)
    }
    override val baseRoute: String = BASE_ROUTE
    override val route: String = ROUTE
    override val arguments: List<NamedNavArgument> =
        listOf(
            NavArgumentFactory.create("param", ArgumentSetupLambda(10)),
            NavArgumentFactory.create("screenName", ArgumentSetupLambda(11))
        )
    override val deepLinks: List<Any> = emptyList()
    override fun transitionStyle(): TransitionStyle = TRANSITION
    @Composable
    override fun Content(scope: NavDestinationScope) {
        // The holder's value must be ReferralNavArgs; any other type fails the cast.
        val args = (scope.navArgsHolder as ValueHolder).value as ReferralNavArgs
        ReferralScreen(
            args.param,
            scope.navigator(),
            args.screenName
        )
    }
    /**
     * Both arguments are required; a missing one throws RuntimeException naming it instead of
     * falling back to a default.
     */
    override fun argsFrom(bundle: Bundle): ReferralNavArgs = ReferralNavArgs(
        ReferralParamNavTypes.referralParamType.get(bundle, "param") as ReferralParam? ?: throw RuntimeException("'param' argument is mandatory, but was not present!"),
        IntNavTypeHolder.intNavType.get(bundle, "screenName") as Int? ?: throw RuntimeException("'screenName' argument is not mandatory and not nullable but was not present!")
    )
    override fun toString(): String = "ReferralScreenDestination"
}
