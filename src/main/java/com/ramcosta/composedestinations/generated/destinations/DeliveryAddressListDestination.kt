/*
 * Opens the delivery address list with one optional Int, actionName, which holds an Android string
 * resource id and travels as the query parameter "actionName". Its default,
 * R.string.analytics_screen_delivery_list, is written in the args class, in invoke and in the
 * navArgument declaration, and the three must agree. Content forwards the value to the screen, and
 * the argsFrom overloads read it back from a Bundle or a SavedStateHandle.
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
import no.norsatix.tienda.feature.address.DeliveryAddressListScreen

/**
 * actionName is a resource id, not text; the screen receives the Int unchanged.
 */
data class DeliveryAddressListNavArgs(
    val actionName: Int = R.string.analytics_screen_delivery_list,
)

/**
 * The user's delivery addresses: [DeliveryAddressListScreen].
 */
object DeliveryAddressListDestination : TypedDestinationSpec<DeliveryAddressListNavArgs> {

    override fun invoke(navArgs: DeliveryAddressListNavArgs): Direction = with(navArgs) {
        invoke(actionName)
    }

    operator fun invoke(
        actionName: Int = R.string.analytics_screen_delivery_list,
    ): Direction = Direction("$baseRoute?actionName=${intNavType.serializeValue(actionName)}")

    override val baseRoute = "delivery_address_list_screen"

    override val route = "$baseRoute?actionName={actionName}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("actionName") {
                type = intNavType
                // This is the value used when a route arrives without the query parameter.
                defaultValue = R.string.analytics_screen_delivery_list
            },
        )

    @Composable
    override fun DestinationScope<DeliveryAddressListNavArgs>.Content() {
        val (actionName) = navArgs
        DeliveryAddressListScreen(
            destinationsNavigator = destinationsNavigator,
            actionName = actionName,
        )
    }

    /**
     * There is no fallback to the default here: a missing key throws. This relies on the arguments
     * already holding the declared navArgument default.
     */
    override fun argsFrom(bundle: Bundle?): DeliveryAddressListNavArgs = DeliveryAddressListNavArgs(
        actionName = intNavType.safeGet(bundle, "actionName")
            ?: throw RuntimeException("'actionName' argument is not mandatory and not nullable but was not present!"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): DeliveryAddressListNavArgs = DeliveryAddressListNavArgs(
        actionName = intNavType.get(savedStateHandle, "actionName")
            ?: throw RuntimeException("'actionName' argument is not mandatory and not nullable but was not present!"),
    )

    override fun toString(): String = "DeliveryAddressListDestination"
}
