package no.norsatix.tienda.feature.address

import no.norsatix.tienda.core.ui.cell.compose.InputChange
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.feature.address.viewmodel.DeliveryAddressViewModel

// The address form's lambdas in the compiled form DeliveryAddressHandler (ids 0 to 4) calls: each
// hands the field's change or the event to the view model, as the form's own lambdas do.

/** Id 0: the description field's change. */
object `AddressSearchScreenComposeKt$AddressSearchScreenCompose$6$1$1$1` {
    @JvmStatic
    fun onAdvancedSearchOptions(viewModel: DeliveryAddressViewModel, change: InputChange): Any = viewModel.viewEvents.tryEmit(change)
}

/** Id 1: the alert's event. */
object `AddressSearchScreenComposeKt$AddressSearchScreenCompose$6$1$1$2$1` {
    @JvmStatic
    fun onAlertEvent(viewModel: DeliveryAddressViewModel, event: UiEvent): Any = viewModel.viewEvents.tryEmit(event)
}

/** Id 2: the additional info's event. */
object `AddressSearchScreenComposeKt$AddressSearchScreenCompose$6$1$1$3` {
    @JvmStatic
    fun onAdditionalInfoEvent(viewModel: DeliveryAddressViewModel, event: UiEvent): Any = viewModel.viewEvents.tryEmit(event)
}

/** Id 3: the name field's change. */
object `AddressSearchScreenComposeKt$AddressSearchScreenCompose$6$1$1$4` {
    @JvmStatic
    fun onNearbyPickupPoint(viewModel: DeliveryAddressViewModel, change: InputChange): Any = viewModel.viewEvents.tryEmit(change)
}

/** Id 4: the address field's change (the search query). */
object `AddressSearchScreenComposeKt$AddressSearchScreenCompose$6$1$1$5` {
    @JvmStatic
    fun onQueryChanged(viewModel: DeliveryAddressViewModel, change: InputChange): Any = viewModel.viewEvents.tryEmit(change)
}
