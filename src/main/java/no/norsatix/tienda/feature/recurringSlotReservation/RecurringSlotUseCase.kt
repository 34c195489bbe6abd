package no.norsatix.tienda.feature.recurringSlotReservation

import no.norsatix.tienda.R
import no.norsatix.tienda.api.base.mapResultTo
import no.norsatix.tienda.api.endpoint.SlotReservationApi
import no.norsatix.tienda.api.model.slotReservation.CreateRecurringSlotReservationRecordDto
import no.norsatix.tienda.api.model.slotReservation.RecurringDeliveryWeekdayDto
import no.norsatix.tienda.api.model.slotReservation.RecurringSlotReservationReceiptDto
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.DataResult

/**
 * Backs the recurring delivery slot flow (form, picker, receipt, cancel). One instance is shared
 * by the flow's screens.
 */
class RecurringSlotUseCase(
    private val slotReservationApi: SlotReservationApi,
    private val resourceHelper: ResourceHelper,
) {
    /** The preference as last read or saved, shared by the flow's screens. */
    var currentReservation: CreateRecurringSlotReservationRecordDto? = null
        private set

    /** The receipt of the last reservation saved. */
    var lastReceipt: RecurringSlotReservationReceiptDto? = null
        private set

    /** The saved preference: the address deliveries go to, and the weekday and slot if one is set. */
    suspend fun getCurrentReservation(): DataResult<CreateRecurringSlotReservationRecordDto> =
        slotReservationApi.getCurrentRecurringReservation().mapResultTo(failure = { error(it.toException()) }) {
            currentReservation = it
            DataResult.Success(it)
        }

    /** The weekdays and slots a recurring delivery to [userDeliveryAddressId] can come in. */
    suspend fun getAvailableSlots(userDeliveryAddressId: String): DataResult<List<RecurringDeliveryWeekdayDto>> =
        slotReservationApi.getAvailableRecurringSlots(userDeliveryAddressId)
            .mapResultTo(failure = { error(it.toException()) }) { DataResult.Success(it) }

    /** Saves [reservation] as the recurring delivery; returns its receipt. */
    suspend fun reserve(reservation: CreateRecurringSlotReservationRecordDto): DataResult<RecurringSlotReservationReceiptDto> =
        slotReservationApi.reserveRecurring(reservation).mapResultTo(failure = { error(it.toException()) }) {
            currentReservation = reservation
            lastReceipt = it
            DataResult.Success(it)
        }

    /** Cancels the whole recurring delivery when [cancelReservation], else skips only its next delivery. */
    suspend fun cancel(cancelReservation: Boolean): DataResult<Unit> =
        (if (cancelReservation) slotReservationApi.cancelRecurringSlotReservation() else slotReservationApi.cancelNextSlotReservation())
            .mapResultTo(failure = { error(it.toException()) }) {
                if (cancelReservation) currentReservation = null
                DataResult.Success(Unit)
            }

    private fun error(exception: Exception) =
        DataResult.Error(exception, resourceHelper.getString(R.string.data_status_generic_fail))
}
