package no.norsatix.tienda.feature.address.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.usecase.address.DeliveryOptionsUseCase

/** The delivery options of the user's addresses. */
class DeliveryOptionsViewModel(
    private val douc: DeliveryOptionsUseCase,
    /** The app-wide event flow. */
    private val dispatcherProvider: MutableSharedFlow<AppEvent<*>>,
    private val resourceHelper: ResourceHelper,
) : ViewModel()
