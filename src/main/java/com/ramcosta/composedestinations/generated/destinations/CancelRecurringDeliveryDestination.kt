/*
 * Describes the recurring delivery sheet as a destination with two required query arguments: an
 * analytics string resource id and a Boolean cancelReservation flag. Only the navArgs form of
 * invoke exists, so callers build a CancelRecurringDeliveryNavArgs. arguments declares neither
 * value with a default, argsFrom throws if either is absent, and Content hands both straight to
 * the sheet.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.feature.recurringSlotReservation.CancelRecurringDeliveryBottomSheet

/**
 * Both fields lack defaults, so the holder cannot be built without choosing each one.
 */
data class CancelRecurringDeliveryNavArgs(
    val analyticsScreen: Int,
    val cancelReservation: Boolean,
)

/**
 * The sheet that skips the next recurring delivery or cancels them all: [CancelRecurringDeliveryBottomSheet], at the
 * route `RegularDeliveryDirections` builds.
 */
object CancelRecurringDeliveryDestination : TypedDestinationSpec<CancelRecurringDeliveryNavArgs> {

    /**
     * Writes both values into the query in the order the route declares; with an id of 42 and true
     * the direction is
     * cancel_recurring_delivery_bottom_sheet?analyticsScreen=42&cancelReservation=true.
     */
    override fun invoke(navArgs: CancelRecurringDeliveryNavArgs): Direction = Direction(
        "$baseRoute?analyticsScreen=${intNavType.serializeValue(navArgs.analyticsScreen)}" +
            "&cancelReservation=${booleanNavType.serializeValue(navArgs.cancelReservation)}",
    )

    override val baseRoute = "cancel_recurring_delivery_bottom_sheet"

    override val route = "$baseRoute?analyticsScreen={analyticsScreen}&cancelReservation={cancelReservation}"

    /**
     * Neither argument has a defaultValue, unlike the other query arguments in these destinations,
     * so Navigation has nothing to fill in when a value is left out.
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("analyticsScreen") { type = intNavType },
            navArgument("cancelReservation") { type = booleanNavType },
        )

    @Composable
    override fun DestinationScope<CancelRecurringDeliveryNavArgs>.Content() {
        // Destructures in declaration order: analyticsScreen first, then cancelReservation.
        val (analyticsScreen, cancelReservation) = navArgs
        CancelRecurringDeliveryBottomSheet(
            navigator = destinationsNavigator,
            analyticsScreen = analyticsScreen,
            cancelReservation = cancelReservation,
        )
    }

    /**
     * Checks analyticsScreen first, so a bundle missing both keys reports that one; the
     * SavedStateHandle overload follows the same order.
     */
    override fun argsFrom(bundle: Bundle?): CancelRecurringDeliveryNavArgs = CancelRecurringDeliveryNavArgs(
        analyticsScreen = intNavType.safeGet(bundle, "analyticsScreen")
            ?: throw RuntimeException("'analyticsScreen' argument is mandatory, but was not present!"),
        cancelReservation = booleanNavType.safeGet(bundle, "cancelReservation")
            ?: throw RuntimeException("'cancelReservation' argument is mandatory, but was not present!"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): CancelRecurringDeliveryNavArgs = CancelRecurringDeliveryNavArgs(
        analyticsScreen = intNavType.get(savedStateHandle, "analyticsScreen")
            ?: throw RuntimeException("'analyticsScreen' argument is mandatory, but was not present!"),
        cancelReservation = booleanNavType.get(savedStateHandle, "cancelReservation")
            ?: throw RuntimeException("'cancelReservation' argument is mandatory, but was not present!"),
    )

    override fun toString(): String = "CancelRecurringDeliveryDestination"
}
