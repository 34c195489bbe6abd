/*
 * Holds the address list screen's data, which BaseViewModel's handleUseCase takes from
 * DeliveryAddressListUseCase. Card events become use-case calls or navigation. This class does not
 * navigate itself: it emits AppEvent.Navigate on the app-wide event flow for its collector to act
 * on.
 */
package no.norsatix.tienda.feature.address.viewmodel

import com.ramcosta.composedestinations.generated.destinations.DeliveryAddressEditDestination
import com.ramcosta.composedestinations.generated.destinations.DeliveryWizardDestination
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.usecase.address.DeliveryAddressListUseCase
import no.norsatix.tienda.feature.address.ui.DeliveryAddressEvent

/**
 * The user's delivery addresses: editing one opens the address form filled with it, setting up
 * doorstep delivery opens the wizard; deleting and switching doorstep delivery go to the use case.
 */
class DeliveryAddressListViewModel(
    private val daluc: DeliveryAddressListUseCase,
    /** The app-wide event flow. */
    private val dispatcherProvider: MutableSharedFlow<AppEvent<*>>,
) : BaseViewModel<List<GenericListItem>>() {

    /**
     * Passes the list through unchanged.
     */
    val listItems: Flow<List<GenericListItem>> = listItems { it }

    init {
        // Called once, at construction.
        handleUseCase(daluc)
    }

    override fun onEvent(event: UiEvent) {
        // Event types not listed here are ignored. Delete and toggle go straight to the use case,
        // with no confirmation step in this class.
        when (event) {
            is DeliveryAddressEvent.Edit -> navigate(DeliveryAddressEditDestination(event.address.id, event.address.address))
            is DeliveryAddressEvent.Delete -> daluc.deleteAddress(event.address.id)
            is DeliveryAddressEvent.SetUpDoorstep -> navigate(DeliveryWizardDestination(event.address.id))
            is DeliveryAddressEvent.ToggleDoorstep -> daluc.setDoorstep(event.address.id, event.isEnabled)
            is Retry -> retry()
        }
    }

    private fun navigate(direction: com.ramcosta.composedestinations.spec.Direction) {
        // The result of tryEmit is ignored. coreModule gives the flow extraBufferCapacity 64, and
        // with no collector a shared flow with no replay does not keep the event.
        dispatcherProvider.tryEmit(AppEvent.Navigate(Navigation.Direction(direction)))
    }
}
