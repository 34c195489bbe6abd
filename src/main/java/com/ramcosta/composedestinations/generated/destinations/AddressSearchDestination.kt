/*
 * Registers the address search screen under a fixed route with no arguments and renders it with
 * the destinations navigator, so callers navigate to the object itself.
 */
package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.feature.address.AddressSearchScreenCompose

/**
 * Adding a new delivery address, starting from an empty search: [AddressSearchScreenCompose]. It
 * has no arguments.
 */
object AddressSearchDestination : DirectionDestinationSpec {

    /**
     * The route equals this base route because there are no arguments to append.
     */
    override val baseRoute = "address_search_screen"

    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        AddressSearchScreenCompose(
            destinationsNavigator = destinationsNavigator,
        )
    }

    override fun toString(): String = "AddressSearchDestination"
}
