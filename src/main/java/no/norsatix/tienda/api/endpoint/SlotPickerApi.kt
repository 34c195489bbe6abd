/*
 * Declares the Retrofit calls for picking delivery slots: two app-component screens, the
 * reservation options, reserving a slot by id and cancelling the reserved slot. The companion
 * builds the paths from an app-components base and a slot-reservations base.
 */
package no.norsatix.tienda.api.endpoint

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.error.ErrorResponseWrapperDto
import no.norsatix.tienda.api.model.slotpicker.GetSlotReservationOptionsDto
import no.norsatix.tienda.api.model.slotpicker.ReserveSlotResponse
import no.norsatix.tienda.api.model.slotpicker.SlotPickerOnboardingDto
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface SlotPickerApi {
    /**
     * Both component calls return SlotPickerOnboardingDto and differ only in path:
     * slot-picker-onboarding/ versus how-to-order/.
     */
    @GET(SLOT_PICKER_ONBOARDING_AUTHORITY)
    suspend fun getSlotPickerOnboardingComponents(): NetworkResponse<SlotPickerOnboardingDto, ErrorResponseWrapperDto>

    @GET(SLOT_PICKER_HOW_TO_ORDER_AUTHORITY)
    suspend fun getSlotPicketHowToOrderComponents(): NetworkResponse<SlotPickerOnboardingDto, ErrorResponseWrapperDto>

    @GET(SLOT_RESERVATION_OPTIONS_AUTHORITY)
    suspend fun getSlotReservationOptions(): NetworkResponse<GetSlotReservationOptionsDto, ErrorResponseWrapperDto>

    /**
     * Slot id abc is placed in the path as /api/v1/slot-reservations/reserve-delivery-slot/abc/,
     * and Retrofit URL-encodes the value.
     */
    @POST("$RESERVE_SLOT_AUTHORITY/{deliverySlotId}/")
    suspend fun reserveDeliverySlot(
        @Path("deliverySlotId") deliverySlotId: String,
    ): NetworkResponse<ReserveSlotResponse, ErrorResponseWrapperDto>

    /**
     * Posts to /api/v1/slot-reservations/cancel/, the same path that
     * SlotReservationApi.cancelNextSlotReservation posts to, but reads the reply as
     * ReserveSlotResponse with a String error side.
     */
    @POST(CANCEL_RESERVED_SLOT)
    suspend fun cancelReservedSlot(): NetworkResponse<ReserveSlotResponse, String>

    private companion object {
        private const val APP_COMPONENTS_AUTHORITY = "/api/v1/app-components"
        private const val SLOT_RESERVATIONS_AUTHORITY = "/api/v1/slot-reservations"
        private const val SLOT_RESERVATION_OPTIONS_AUTHORITY = "$SLOT_RESERVATIONS_AUTHORITY/get-slot-reservation-options/"
        private const val RESERVE_SLOT_AUTHORITY = "$SLOT_RESERVATIONS_AUTHORITY/reserve-delivery-slot"
        private const val SLOT_PICKER_ONBOARDING_AUTHORITY = "$APP_COMPONENTS_AUTHORITY/slot-picker-onboarding/"
        private const val SLOT_PICKER_HOW_TO_ORDER_AUTHORITY = "$APP_COMPONENTS_AUTHORITY/how-to-order/"
        private const val CANCEL_RESERVED_SLOT = "$SLOT_RESERVATIONS_AUTHORITY/cancel/"
    }
}
