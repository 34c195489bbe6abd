/*
 * Exposes the use case's address options to the screen and hands it the user's choice and retry
 * requests. The options flow starts at Loading and collects from the use case only while the
 * screen observes it, stopping five seconds after the last collector leaves.
 */
package no.norsatix.tienda.feature.address.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belretec.messenger.support.DeliveryOptionsEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.usecase.address.DeliveryOptionsUseCase
import no.norsatix.tienda.feature.address.model.UserAddress

/** The delivery options of the user's addresses. */
class DeliveryOptionsViewModel(
    private val douc: DeliveryOptionsUseCase,
    /** The app-wide event flow. */
    private val dispatcherProvider: MutableSharedFlow<AppEvent<*>>,
    private val resourceHelper: ResourceHelper,
) : ViewModel() {

    /** The addresses to choose from; loading until they are answered. */
    val options: StateFlow<DataResult<List<UserAddress>>> =
        douc.options.stateIn(viewModelScope, SharingStarted.WhileSubscribed(STOP_TIMEOUT), DataResult.Loading)

    fun onEvent(event: DeliveryOptionsEvent) {
        when (event) {
            is DeliveryOptionsEvent.Choose -> douc.choose(event.id)
        }
    }

    /**
     * Launched in viewModelScope, so a retry still running is cancelled when the view model is
     * cleared.
     */
    fun retry() {
        viewModelScope.launch { douc.retry() }
    }

    private companion object {
        /**
         * Five seconds in milliseconds: the options stay collected across short gaps in
         * observation, so they are not loaded again.
         */
        const val STOP_TIMEOUT = 5_000L
    }
}
