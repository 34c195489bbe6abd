package no.norsatix.tienda.data.usecase.slotpicker

import no.norsatix.tienda.api.endpoint.SlotPickerApi

class NextWeekSlotReservationUseCaseImpl(
    private val slotPickerApi: SlotPickerApi,
) : NextWeekSlotReservationUseCase
