package no.norsatix.tienda.data.usecase.slotpicker

/**
 * Reserves the delivery slot the user picked; the real one goes to the server, the mock stays
 * local.
 */
interface ReserveDeliverySlotUseCase
