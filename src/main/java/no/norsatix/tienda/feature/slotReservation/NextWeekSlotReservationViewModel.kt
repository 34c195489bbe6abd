/*
 * Loads next week's delivery slot options into a single State and reserves the one the user picks,
 * exposing that state read-only to the sheet. load runs on creation and replaces the whole state,
 * so a reload clears any earlier reservation or message. reserve keeps the loaded title and
 * options and changes only the loading flag, the reserved option and the message. Failures reach
 * the sheet as resource strings in message.
 */
package no.norsatix.tienda.feature.slotReservation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import no.norsatix.tienda.R
import no.norsatix.tienda.api.model.slotpicker.SlotReservationOptionDto
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.usecase.slotpicker.NextWeekSlotReservationUseCase
import no.norsatix.tienda.data.usecase.slotpicker.ReserveDeliverySlotUseCase

/**
 * Backs the sheet that reserves next week's delivery slot: the slots offered, then the picked
 * one reserved, or the message of a reservation refused (a slot taken meanwhile).
 */
class NextWeekSlotReservationViewModel(
    private val nextWeekSlotReservationUseCase: NextWeekSlotReservationUseCase,
    private val reserveDeliverySlotUseCase: ReserveDeliverySlotUseCase,
    private val resourceHelper: ResourceHelper,
) : ViewModel() {

    /** What the sheet shows. */
    data class State(
        val title: String? = null,
        val options: List<SlotReservationOptionDto> = emptyList(),
        val isLoading: Boolean = true,
        val reserved: SlotReservationOptionDto? = null,
        val message: String? = null,
    )

    /**
     * Starts with isLoading true, so the sheet shows a spinner before the first answer.
     */
    private val state = MutableStateFlow(State())
    val uiState: StateFlow<State> = state.asStateFlow()

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            state.value = when (val result = nextWeekSlotReservationUseCase.getReservationOptions()) {
                is DataResult.Success -> State(title = result.data.title, options = result.data.options, isLoading = false)
                is DataResult.Error -> State(isLoading = false, message = resourceHelper.getString(R.string.slot_reservation_load_failed))
                // A Loading answer resets to the default State, which still shows loading.
                DataResult.Loading -> State()
            }
        }
    }

    fun reserve(option: SlotReservationOptionDto) {
        viewModelScope.launch {
            // Clears an earlier message and shows loading while the request runs. The assignment
            // below reads state.value again, so it builds on this copy.
            state.value = state.value.copy(isLoading = true, message = null)
            // The server's own message is preferred; without one, the option's title fills the
            // reserved template.
            state.value = when (val result = reserveDeliverySlotUseCase.reserve(option.id)) {
                is DataResult.Success -> state.value.copy(
                    isLoading = false,
                    reserved = option,
                    message = result.data.message ?: resourceHelper.getString(R.string.slot_reservation_reserved, option.title),
                )
                else -> state.value.copy(isLoading = false, message = resourceHelper.getString(R.string.slot_reservation_failed))
            }
        }
    }
}
