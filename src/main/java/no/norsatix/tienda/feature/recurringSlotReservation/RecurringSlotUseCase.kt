package no.norsatix.tienda.feature.recurringSlotReservation

import no.norsatix.tienda.api.endpoint.SlotReservationApi
import no.norsatix.tienda.core.helper.ResourceHelper

/**
 * Backs the recurring delivery slot flow (form, picker, receipt, cancel). One instance is shared
 * by the flow's screens.
 */
class RecurringSlotUseCase(
    private val slotReservationApi: SlotReservationApi,
    private val resourceHelper: ResourceHelper,
)
