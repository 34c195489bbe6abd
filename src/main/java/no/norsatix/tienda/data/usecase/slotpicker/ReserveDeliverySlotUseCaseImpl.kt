package no.norsatix.tienda.data.usecase.slotpicker

import no.norsatix.tienda.api.endpoint.SlotPickerApi

class ReserveDeliverySlotUseCaseImpl(
    private val slotPickerApi: SlotPickerApi,
) : ReserveDeliverySlotUseCase
