package no.norsatix.tienda.feature.address.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.usecase.address.DeliveryAddressListUseCase

/** The user's delivery addresses. */
class DeliveryAddressListViewModel(
    private val daluc: DeliveryAddressListUseCase,
    /** The app-wide event flow. */
    private val dispatcherProvider: MutableSharedFlow<AppEvent<*>>,
) : ViewModel()
