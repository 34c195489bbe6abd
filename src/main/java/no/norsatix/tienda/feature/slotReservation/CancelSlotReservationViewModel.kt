package no.norsatix.tienda.feature.slotReservation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.usecase.slotpicker.CancelSlotReservationUseCase

/**
 * Backs the sheet that cancels a reserved delivery slot: asks, then cancels; [result] is null
 * until the answer came, then whether it was cancelled.
 */
class CancelSlotReservationViewModel(
    private val cancelSlotReservationUseCase: CancelSlotReservationUseCase,
) : ViewModel() {

    private val cancelled = MutableStateFlow<Boolean?>(null)
    val result: StateFlow<Boolean?> = cancelled.asStateFlow()

    fun cancel() {
        viewModelScope.launch {
            cancelled.value = cancelSlotReservationUseCase.cancelReservation() is DataResult.Success
        }
    }
}
