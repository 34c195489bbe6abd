package no.norsatix.tienda.data.usecase.slotpicker

/**
 * Reserves a delivery slot for next week; the real one goes to the server, the mock stays local.
 */
interface NextWeekSlotReservationUseCase
