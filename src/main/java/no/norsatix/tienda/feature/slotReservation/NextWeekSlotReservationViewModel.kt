package no.norsatix.tienda.feature.slotReservation

import androidx.lifecycle.ViewModel
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.usecase.slotpicker.NextWeekSlotReservationUseCase
import no.norsatix.tienda.data.usecase.slotpicker.ReserveDeliverySlotUseCase

/**
 * Backs the sheet that reserves next week's delivery slot.
 */
class NextWeekSlotReservationViewModel(
    private val nextWeekSlotReservationUseCase: NextWeekSlotReservationUseCase,
    private val reserveDeliverySlotUseCase: ReserveDeliverySlotUseCase,
    private val resourceHelper: ResourceHelper,
) : ViewModel()
