/*
 * Declares the Retrofit calls for recurring delivery reservations: reading the current preference,
 * listing the weekdays with slots for an address, saving or deleting the preference, and
 * cancelling the next reservation. All routes sit under /api/v1/slot-reservations, and all share a
 * String error side.
 */
package no.norsatix.tienda.api.endpoint

import kotlin.Unit

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.slotReservation.CancelSlotResponseDto
import no.norsatix.tienda.api.model.slotReservation.CreateRecurringSlotReservationRecordDto
import no.norsatix.tienda.api.model.slotReservation.RecurringDeliveryWeekdayDto
import no.norsatix.tienda.api.model.slotReservation.RecurringSlotReservationReceiptDto
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface SlotReservationApi {
    /**
     * Returns the same record type that reserveRecurring sends, so a fetched preference can be
     * passed back unchanged.
     */
    @GET(CURRENT_RECURRING_RESERVATION_ROUTE)
    suspend fun getCurrentRecurringReservation(): NetworkResponse<CreateRecurringSlotReservationRecordDto, String>

    @POST(RECURRING_RESERVATION_ROUTE)
    suspend fun reserveRecurring(
        @Body reservation: CreateRecurringSlotReservationRecordDto,
    ): NetworkResponse<RecurringSlotReservationReceiptDto, String>

    /**
     * The address id is sent as the user-delivery-address-id query, and the reply is read as a
     * list of RecurringDeliveryWeekdayDto.
     */
    @GET(RECURRING_AVAILABLE_SLOTS_ROUTE)
    suspend fun getAvailableRecurringSlots(
        @Query("user-delivery-address-id") userDeliveryAddressId: String,
    ): NetworkResponse<List<RecurringDeliveryWeekdayDto>, String>

    /**
     * Shares recurring-preference/ with reserveRecurring, using DELETE instead of POST. Its
     * success side is Unit, so a success carries no data.
     */
    @DELETE(RECURRING_RESERVATION_ROUTE)
    suspend fun cancelRecurringSlotReservation(): NetworkResponse<Unit, String>

    /**
     * Posts with no body to /api/v1/slot-reservations/cancel/ and reads the reply as
     * CancelSlotResponseDto.
     */
    @POST(CANCEL_NEXT_RESERVATION_ROUTE)
    suspend fun cancelNextSlotReservation(): NetworkResponse<CancelSlotResponseDto, String>

    private companion object {
        private const val SLOT_RESERVATION_AUTHORITY = "/api/v1/slot-reservations"
        private const val CURRENT_RECURRING_RESERVATION_ROUTE = "$SLOT_RESERVATION_AUTHORITY/get-recurring-slot-reservation-preference/"
        private const val RECURRING_AVAILABLE_SLOTS_ROUTE = "$SLOT_RESERVATION_AUTHORITY/get-available-slots-for-recurring-reservation/"
        private const val RECURRING_RESERVATION_ROUTE = "$SLOT_RESERVATION_AUTHORITY/recurring-preference/"
        private const val CANCEL_NEXT_RESERVATION_ROUTE = "$SLOT_RESERVATION_AUTHORITY/cancel/"
    }
}
