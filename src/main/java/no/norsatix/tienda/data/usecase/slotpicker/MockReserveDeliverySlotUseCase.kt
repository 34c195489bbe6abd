package no.norsatix.tienda.data.usecase.slotpicker

/**
 * The slot reservation the debug screens use, with no network.
 */
class MockReserveDeliverySlotUseCase : ReserveDeliverySlotUseCase
