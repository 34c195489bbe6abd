package no.norsatix.tienda.data.usecase.slotpicker

/**
 * The next-week reservation the debug screens use, with no network.
 */
class MockNextWeekSlotReservationUseCase : NextWeekSlotReservationUseCase
