package com.belretec.messenger.support

import android.os.Bundle
import androidx.compose.runtime.Composable
import no.norsatix.tienda.feature.orderDetails.complaints.SelectComplaintReasonsScreen

/**
 * Navigation destination for the complaint-reasons screen; the route, argument list, argsFrom and
 * buildRoute must all use the same four argument names.
 */
object SelectComplaintReasonsDestination : DestinationBase(), TypedDestinationSpec<SelectComplaintReasonsNavArgs> {

    override val baseRoute = "select_complaint_reasons_screen"

    /**
     * Placeholder names must match the argument names declared below, or the values are not bound
     * when the route is parsed.
     */
    override val route = RouteStrings.concat(
        "select_complaint_reasons_screen",
        "/{selectedItemIds}/{orderId}?isFullScreen={isFullScreen}&screenName={screenName}",
    )

    override val arguments: List<NavArgumentSpec>
        get() = listOf(
            createNavArgument("selectedItemIds") { type = IntArrayNavArgType },
            createNavArgument("orderId") { type = StringNavArgType },
            createNavArgument("isFullScreen") { type = BooleanNavArgType },
            createNavArgument("screenName") { type = IntNavArgType },
        )

    override val deepLinks
        get() = emptyList<Nothing>()

    override val style: ScreenStyle
        get() = DefaultScreenStyle

    @JvmStatic
    fun buildRoute(selectedItemIds: IntArray, orderId: String, isFullScreen: Boolean, screenName: Int): RouteDirection {
        val selectedItemIdsNullable: IntArray? = selectedItemIds
        // Null arrays are encoded with the %02null%03 marker
        val selectedItemIdsString = if (selectedItemIdsNullable == null) {
            "%02null%03"
        } else {
            // No limit is set, so "..." never appears: intArrayOf(4, 7) becomes "[4,7]" and an
            // empty array becomes "[]".
            selectedItemIdsNullable.joinToString(separator = ",", prefix = "[", postfix = "]", truncated = "...")
        }
        val selectedItemIdsStringNonNull = selectedItemIdsString
        val orderIdString = StringRouteEncoder.encode("orderId", orderId)
        val orderIdStringNonNull = orderIdString
        val isFullScreenString = BooleanNavArgType.serializeValue(isFullScreen)
        val isFullScreenStringNonNull = isFullScreenString
        val screenNameString = IntNavArgType.serializeValue(screenName)
        val screenNameStringNonNull = screenNameString
        val builder = StringBuilder()
        // Segments follow the route pattern's order: path values first, then the query parameters.
        RouteBuilders.appendAll(builder, baseRoute, "/", selectedItemIdsStringNonNull, "/")
        RouteBuilders.appendAll(builder, orderIdStringNonNull, "?isFullScreen=", isFullScreenStringNonNull, "&screenName=")
        // The builder ends with "&screenName=", and the screenName value is handed to toDirection
        // separately.
        return RouteStrings.toDirection(screenNameStringNonNull, builder)
    }

    /**
     * A missing argument throws a RuntimeException instead of falling back to a default.
     */
    override fun argsFrom(bundle: Bundle?): SelectComplaintReasonsNavArgs {
        val selectedItemIds = IntArrayNavArgType.get(bundle, "selectedItemIds")
            ?: throw RuntimeException("'selectedItemIds' argument is mandatory, but was not present!")
        val orderId = StringNavArgType.get(bundle, "orderId")
            ?: throw RuntimeException("'orderId' argument is mandatory, but was not present!")
        val isFullScreen = BooleanNavArgType.get(bundle, "isFullScreen")
            ?: throw RuntimeException("'isFullScreen' argument is not mandatory and not nullable but was not present!")
        val screenName = IntNavArgType.get(bundle, "screenName")
            ?: throw RuntimeException("'screenName' argument is not mandatory and not nullable but was not present!")
        return SelectComplaintReasonsNavArgs(selectedItemIds, orderId, isFullScreen, screenName)
    }

    override fun invoke(navArgs: SelectComplaintReasonsNavArgs): DestinationDirection =
        buildRoute(navArgs.selectedItemIds, navArgs.orderId, navArgs.isFullScreen, navArgs.screenName)

    override fun toString() = "SelectComplaintReasonsScreenDestination"

    @Composable
    override fun NavDestinationScope<SelectComplaintReasonsNavArgs>.Content() {
        val args = navArgs
        val selectedItemIds = args.selectedItemIds
        val orderId = args.orderId
        val isFullScreen = args.isFullScreen
        val screenName = args.screenName
        // Arguments are passed by position, so their order must match the screen's parameters.
        SelectComplaintReasonsScreen(
            destinationsNavigator,
            selectedItemIds,
            orderId,
            isFullScreen,
            screenName
        )
    }
}
