/*
 * Describes the first complaint step as a destination whose two arguments both have defaults, so
 * the bare base route ComplaintRoutes.FILE_COMPLAINT opens it. invoke writes isFullScreen and
 * screenName into the query string, and arguments declares the same defaults for the navigation
 * graph. argsFrom reads both back from a Bundle or a SavedStateHandle into the nav args class
 * imported from the messenger support package. Content passes both values, with the scope's
 * navigator, to SelectComplaintItemsScreen.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.belretec.messenger.support.ComplaintRoutes
import com.belretec.messenger.support.SelectComplaintItemsScreenDestinationNavArgs
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.R
import no.norsatix.tienda.feature.orderDetails.complaints.SelectComplaintItemsScreen

/**
 * The complaint's first step: [SelectComplaintItemsScreen], on the order the order details show.
 * Its base route is [ComplaintRoutes.FILE_COMPLAINT], which opens it with the default arguments.
 */
object SelectComplaintItemsScreenDestination : TypedDestinationSpec<SelectComplaintItemsScreenDestinationNavArgs> {

    /**
     * Delegates to the operator invoke, so both entry points build the same route string.
     */
    override fun invoke(navArgs: SelectComplaintItemsScreenDestinationNavArgs): Direction = with(navArgs) {
        invoke(isFullScreen, screenName)
    }

    /**
     * These defaults match the defaultValue entries in arguments. Change both together, or a route
     * built here and a bare route would give the screen different values.
     */
    operator fun invoke(
        isFullScreen: Boolean = true,
        screenName: Int = R.string.analytics_screen_order_complaint_items,
    ): Direction = Direction(
        "$baseRoute?isFullScreen=${booleanNavType.serializeValue(isFullScreen)}&screenName=${intNavType.serializeValue(screenName)}",
    )

    /**
     * Example: with this base, invoke() with no arguments gives the base, then "?isFullScreen="
     * with the serialized true, then "&screenName=" with the id of
     * analytics_screen_order_complaint_items.
     */
    override val baseRoute = ComplaintRoutes.FILE_COMPLAINT

    /**
     * Both arguments sit in the query string, so a route without them still matches and the
     * declared defaults fill them in.
     */
    override val route = "$baseRoute?isFullScreen={isFullScreen}&screenName={screenName}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("isFullScreen") {
                type = booleanNavType
                defaultValue = true
            },
            navArgument("screenName") {
                type = intNavType
                // screenName is a string resource id passed as an Int, not the text itself.
                defaultValue = R.string.analytics_screen_order_complaint_items
            },
        )

    @Composable
    override fun DestinationScope<SelectComplaintItemsScreenDestinationNavArgs>.Content() {
        val (isFullScreen, screenName) = navArgs
        SelectComplaintItemsScreen(
            navigator = destinationsNavigator,
            isFullScreen = isFullScreen,
            screenName = screenName,
        )
    }

    /**
     * Throws RuntimeException when either key is absent or null. The keys must match the
     * placeholders in route.
     */
    override fun argsFrom(bundle: Bundle?): SelectComplaintItemsScreenDestinationNavArgs = SelectComplaintItemsScreenDestinationNavArgs(
        isFullScreen = booleanNavType.safeGet(bundle, "isFullScreen")
            ?: throw RuntimeException("'isFullScreen' argument is not mandatory and not nullable but was not present!"),
        screenName = intNavType.safeGet(bundle, "screenName")
            ?: throw RuntimeException("'screenName' argument is not mandatory and not nullable but was not present!"),
    )

    /**
     * Does the same lookup on a SavedStateHandle with the same keys, so view models see the values
     * Content receives.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): SelectComplaintItemsScreenDestinationNavArgs =
        SelectComplaintItemsScreenDestinationNavArgs(
            isFullScreen = booleanNavType.get(savedStateHandle, "isFullScreen")
                ?: throw RuntimeException("'isFullScreen' argument is not mandatory and not nullable but was not present!"),
            screenName = intNavType.get(savedStateHandle, "screenName")
                ?: throw RuntimeException("'screenName' argument is not mandatory and not nullable but was not present!"),
        )

    override fun toString(): String = "SelectComplaintItemsScreenDestination"
}
