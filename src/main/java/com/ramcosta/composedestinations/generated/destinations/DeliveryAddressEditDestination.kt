/*
 * Opens the address search screen to edit one address, with two required strings: the address id
 * as a path segment and the address text as the query parameter "address". invoke serializes both
 * with stringNavType under their argument names. The navArgument list declares how the navigation
 * library decodes them, and Content or either argsFrom overload reads them back. The names in the
 * route pattern, the names passed to serializeValue and the keys read in argsFrom must stay
 * identical.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.feature.address.AddressSearchScreenCompose

/**
 * Both fields are required. Neither has a default, here or in invoke.
 */
data class DeliveryAddressEditNavArgs(
    val addressId: String,
    val address: String,
)

/**
 * Editing a saved delivery address: [AddressSearchScreenCompose] filled with the address [addressId],
 * whose text is [address].
 */
object DeliveryAddressEditDestination : TypedDestinationSpec<DeliveryAddressEditNavArgs> {

    override fun invoke(navArgs: DeliveryAddressEditNavArgs): Direction = with(navArgs) {
        invoke(addressId, address)
    }

    operator fun invoke(
        addressId: String,
        address: String,
    ): Direction = Direction(
        "$baseRoute/${stringNavType.serializeValue("addressId", addressId)}?address=${stringNavType.serializeValue("address", address)}",
    )

    override val baseRoute = "delivery_address_edit_screen"

    /**
     * The id sits in the path and the text in the query string after "?"; the names in braces are
     * the keys used by argsFrom.
     */
    override val route = "$baseRoute/{addressId}?address={address}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("addressId") {
                type = stringNavType
            },
            navArgument("address") {
                type = stringNavType
            },
        )

    @Composable
    override fun DestinationScope<DeliveryAddressEditNavArgs>.Content() {
        val (addressId, address) = navArgs
        AddressSearchScreenCompose(
            destinationsNavigator = destinationsNavigator,
            addressId = addressId,
            address = address,
        )
    }

    /**
     * There is no fallback for either string: a missing key throws a RuntimeException that names
     * the argument.
     */
    override fun argsFrom(bundle: Bundle?): DeliveryAddressEditNavArgs = DeliveryAddressEditNavArgs(
        addressId = stringNavType.safeGet(bundle, "addressId")
            ?: throw RuntimeException("'addressId' argument is mandatory, but was not present!"),
        address = stringNavType.safeGet(bundle, "address")
            ?: throw RuntimeException("'address' argument is mandatory, but was not present!"),
    )

    override fun argsFrom(savedStateHandle: SavedStateHandle): DeliveryAddressEditNavArgs = DeliveryAddressEditNavArgs(
        addressId = stringNavType.get(savedStateHandle, "addressId")
            ?: throw RuntimeException("'addressId' argument is mandatory, but was not present!"),
        address = stringNavType.get(savedStateHandle, "address")
            ?: throw RuntimeException("'address' argument is mandatory, but was not present!"),
    )

    override fun toString(): String = "DeliveryAddressEditDestination"
}
