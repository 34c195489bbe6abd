/*
 * Holds the recurring slot picker's screen model, the events it accepts, and the view model that
 * handles them. Loading starts in init: the current reservation is read first, and its address is
 * kept and used to fetch the slots. The reservation's weekday and slot are then preselected. Save
 * sends the pick through the use case and stores the receipt, which then locks both selection and
 * saving. Close asks for a front page refresh only when a receipt exists.
 */
package no.norsatix.tienda.feature.recurringSlotReservation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import no.norsatix.tienda.R
import no.norsatix.tienda.api.model.slotReservation.CreateRecurringSlotReservationRecordDto
import no.norsatix.tienda.api.model.slotReservation.RecurringDeliveryWeekdayDto
import no.norsatix.tienda.api.model.slotReservation.RecurringSlotReservationReceiptDto
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.RefreshFrontPageValue
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.event.AppEvent

/**
 * What the recurring slot picker shows: the weekdays and their slots, the slot picked, and, once
 * saved, the receipt.
 */
data class RecurringSlotPickerUiModel(
    val weekdays: List<RecurringDeliveryWeekdayDto>,
    val selectedWeekday: Int?,
    val selectedSlotId: String?,
    val receipt: RecurringSlotReservationReceiptDto? = null,
    val errorMessage: String? = null,
) {
    /**
     * For example, weekday 2 with a slot picked and no receipt gives true. Once a receipt is
     * stored it gives false, so the same pick cannot be saved twice.
     */
    val canSave: Boolean get() = selectedWeekday != null && selectedSlotId != null && receipt == null
}

/** What the recurring slot picker sends. */
sealed class RecurringSlotPickerEvent : UiEvent {
    data class SlotSelected(val weekday: Int, val slotId: String) : RecurringSlotPickerEvent()
    data object Save : RecurringSlotPickerEvent()
    /** The picker is being closed; the screen itself pops. */
    data object Close : RecurringSlotPickerEvent()
}

/**
 * Backs the picker of the slot a recurring delivery comes in. The saved preference gives the
 * address and the slot picked before; saving shows the receipt, and closing after that refreshes
 * the front page.
 */
class RecurringSlotPickerViewModel(
    private val appEventFlow: MutableSharedFlow<AppEvent<*>>,
    private val rsuc: RecurringSlotUseCase,
    private val resourceHelper: ResourceHelper,
) : BaseViewModel<RecurringSlotPickerUiModel>() {

    /**
     * Set by each load that reads the current reservation; save does nothing while it is null.
     */
    private var addressId: String? = null

    init {
        load()
    }

    /**
     * Retry reloads and the picker events go to their handlers; any other event is ignored.
     */
    override fun onEvent(event: UiEvent) {
        when (event) {
            Retry -> retry()
            is RecurringSlotPickerEvent.SlotSelected -> select(event.weekday, event.slotId)
            RecurringSlotPickerEvent.Save -> save()
            RecurringSlotPickerEvent.Close -> close()
            else -> Unit
        }
    }

    override fun retry() = load()

    private fun load() {
        // Loading keeps the previous data, if any, so the screen can still show it while
        // reloading.
        state.value = UiModel.Loading(state.value.data)
        viewModelScope.launch {
            // A failed read of the current reservation shows the error and skips the slot fetch. A
            // Loading result ends the coroutine and leaves the state at Loading.
            val current = when (val result = rsuc.getCurrentReservation()) {
                is DataResult.Success -> result.data
                is DataResult.Error -> return@launch showError(result.description)
                DataResult.Loading -> return@launch
            }
            addressId = current.userDeliveryAddressId
            when (val slots = rsuc.getAvailableSlots(current.userDeliveryAddressId)) {
                is DataResult.Success -> state.value = if (slots.data.all { it.slots.isEmpty() }) {
                    UiModel.Empty(message = resourceHelper.getString(R.string.recurring_slot_picker_empty))
                } else {
                    UiModel.Success(
                        RecurringSlotPickerUiModel(
                            weekdays = slots.data,
                            selectedWeekday = current.weekday,
                            selectedSlotId = current.slotId,
                        ),
                    )
                }
                is DataResult.Error -> showError(slots.description)
                DataResult.Loading -> Unit
            }
        }
    }

    private fun select(weekday: Int, slotId: String) {
        val data = state.value.success?.data ?: return
        // Once a receipt exists, taps no longer change the pick. A new pick also clears an earlier
        // save error.
        if (data.receipt != null) return
        state.value = UiModel.Success(data.copy(selectedWeekday = weekday, selectedSlotId = slotId, errorMessage = null))
    }

    private fun save() {
        val data = state.value.success?.data ?: return
        val address = addressId ?: return
        // Save needs success data, a known address and canSave; without any of them it does
        // nothing.
        if (!data.canSave) return
        // Loading wraps the current data so the pick stays visible while the request runs.
        state.value = UiModel.Loading(data)
        viewModelScope.launch {
            val reservation = CreateRecurringSlotReservationRecordDto(
                userDeliveryAddressId = address,
                weekday = data.selectedWeekday,
                slotId = data.selectedSlotId,
            )
            // Every outcome ends in Success with the same pick. A success adds the receipt, and a
            // failure adds its message, or the generic one when it has none. A Loading result
            // restores the data unchanged, so the user can try again.
            state.value = when (val result = rsuc.reserve(reservation)) {
                is DataResult.Success -> UiModel.Success(data.copy(receipt = result.data, errorMessage = null))
                is DataResult.Error -> UiModel.Success(
                    data.copy(errorMessage = result.description ?: resourceHelper.getString(R.string.data_status_generic_fail)),
                )
                DataResult.Loading -> UiModel.Success(data)
            }
        }
    }

    private fun close() {
        // After saving, the front page shows the recurring delivery, so it loads again.
        if (state.value.data?.receipt != null) {
            // tryEmit does not suspend, so close returns at once; closing without a receipt emits
            // nothing.
            appEventFlow.tryEmit(AppEvent.NeedRefresh(RefreshFrontPageValue.FROM_WEBVIEW))
        }
    }

    private fun showError(message: String?) {
        // Failed replaces the data, so the last pick is gone from the state until a load succeeds
        // again.
        state.value = UiModel.Failed(message ?: resourceHelper.getString(R.string.data_status_generic_fail))
    }
}
