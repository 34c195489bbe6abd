/*
 * Describes one navigation destination, including its route, its arguments and the screen it
 * shows. `invoke` and `buildRoute` turn typed arguments into a route string that fits the `route`
 * pattern. The two `argsFrom` overloads read those values back from a Bundle or a
 * SavedStateHandle. `Content` passes them, with the navigator, to `SelectComplaintReasonsScreen`.
 * The four argument names must be spelled the same in `route`, `arguments`, `buildRoute` and both
 * `argsFrom` overloads, or lookups return null and throw.
 */
package com.belretec.messenger.support

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.array.intArrayNavType
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.feature.orderDetails.complaints.SelectComplaintReasonsScreen

object SelectComplaintReasonsDestination : TypedDestinationSpec<SelectComplaintReasonsNavArgs> {

    override val baseRoute = "select_complaint_reasons_screen"

    /**
     * `selectedItemIds` and `orderId` are path segments, so a route always carries them.
     * `isFullScreen` and `screenName` are query parameters, but `argsFrom` still requires both of
     * them.
     */
    override val route = "select_complaint_reasons_screen" +
        "/{selectedItemIds}/{orderId}?isFullScreen={isFullScreen}&screenName={screenName}"

    /**
     * Each name here must match a placeholder in `route`, and the nav type given decides how that
     * segment's text is parsed back into a value.
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("selectedItemIds") { type = intArrayNavType },
            navArgument("orderId") { type = stringNavType },
            navArgument("isFullScreen") { type = booleanNavType },
            navArgument("screenName") { type = intNavType },
        )

    override val deepLinks
        get() = emptyList<Nothing>()

    override val style: DestinationStyle
        get() = DestinationStyle.Default

    @JvmStatic
    fun buildRoute(selectedItemIds: IntArray, orderId: String, isFullScreen: Boolean, screenName: Int): Direction {
        val selectedItemIdsNullable: IntArray? = selectedItemIds
        // Null arrays are encoded with the %02null%03 marker
        val selectedItemIdsString = if (selectedItemIdsNullable == null) {
            "%02null%03"
        } else {
            // No limit is passed, so `truncated` is never applied and every id is written out; for
            // example, `intArrayOf(3, 7)` becomes "[3,7]".
            selectedItemIdsNullable.joinToString(separator = ",", prefix = "[", postfix = "]", truncated = "...")
        }
        val selectedItemIdsStringNonNull = selectedItemIdsString
        // The string serializer takes the argument name as well as the value, unlike the boolean
        // and int serializers below.
        val orderIdString = stringNavType.serializeValue("orderId", orderId)
        val orderIdStringNonNull = orderIdString
        val isFullScreenString = booleanNavType.serializeValue(isFullScreen)
        val isFullScreenStringNonNull = isFullScreenString
        val screenNameString = intNavType.serializeValue(screenName)
        val screenNameStringNonNull = screenNameString
        val builder = StringBuilder()
        // For ids [3,7], `isFullScreen` true and `screenName` 2, the built route reads
        // select_complaint_reasons_screen/[3,7]/<serialized
        // orderId>?isFullScreen=true&screenName=2.
        builder.append(baseRoute).append("/").append(selectedItemIdsStringNonNull).append("/")
        builder.append(orderIdStringNonNull).append("?isFullScreen=").append(isFullScreenStringNonNull).append("&screenName=")
        return Direction(builder.append(screenNameStringNonNull).toString())
    }

    /**
     * Each value is read with `safeGet` in order, and the first missing key throws a
     * RuntimeException naming it. A Bundle lacking any of the four keys therefore fails rather
     * than falling back to defaults.
     */
    override fun argsFrom(bundle: Bundle?): SelectComplaintReasonsNavArgs {
        val selectedItemIds = intArrayNavType.safeGet(bundle, "selectedItemIds")
            ?: throw RuntimeException("'selectedItemIds' argument is mandatory, but was not present!")
        val orderId = stringNavType.safeGet(bundle, "orderId")
            ?: throw RuntimeException("'orderId' argument is mandatory, but was not present!")
        val isFullScreen = booleanNavType.safeGet(bundle, "isFullScreen")
            ?: throw RuntimeException("'isFullScreen' argument is not mandatory and not nullable but was not present!")
        val screenName = intNavType.safeGet(bundle, "screenName")
            ?: throw RuntimeException("'screenName' argument is not mandatory and not nullable but was not present!")
        return SelectComplaintReasonsNavArgs(selectedItemIds, orderId, isFullScreen, screenName)
    }

    /**
     * Applies the same four checks as the Bundle overload, but against a SavedStateHandle. The
     * values are passed in the order of the `SelectComplaintReasonsNavArgs` constructor.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): SelectComplaintReasonsNavArgs = SelectComplaintReasonsNavArgs(
        intArrayNavType.get(savedStateHandle, "selectedItemIds")
            ?: throw RuntimeException("'selectedItemIds' argument is mandatory, but was not present!"),
        stringNavType.get(savedStateHandle, "orderId")
            ?: throw RuntimeException("'orderId' argument is mandatory, but was not present!"),
        booleanNavType.get(savedStateHandle, "isFullScreen")
            ?: throw RuntimeException("'isFullScreen' argument is not mandatory and not nullable but was not present!"),
        intNavType.get(savedStateHandle, "screenName")
            ?: throw RuntimeException("'screenName' argument is not mandatory and not nullable but was not present!"),
    )

    /**
     * Delegates to `buildRoute`, so navigating with a NavArgs instance and navigating with
     * separate values produce the same route string.
     */
    override fun invoke(navArgs: SelectComplaintReasonsNavArgs): Direction =
        buildRoute(navArgs.selectedItemIds, navArgs.orderId, navArgs.isFullScreen, navArgs.screenName)

    override fun toString() = "SelectComplaintReasonsScreenDestination"

    /**
     * Unpacks the scope's `navArgs` and hands the four values, after `destinationsNavigator`, to
     * the screen in its parameter order.
     */
    @Composable
    override fun DestinationScope<SelectComplaintReasonsNavArgs>.Content() {
        val args = navArgs
        val selectedItemIds = args.selectedItemIds
        val orderId = args.orderId
        val isFullScreen = args.isFullScreen
        val screenName = args.screenName
        SelectComplaintReasonsScreen(
            destinationsNavigator,
            selectedItemIds,
            orderId,
            isFullScreen,
            screenName
        )
    }
}
