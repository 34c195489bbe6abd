package no.norsatix.tienda.feature.slotReservation

import androidx.lifecycle.ViewModel
import no.norsatix.tienda.data.usecase.slotpicker.CancelSlotReservationUseCase

/**
 * Backs the sheet that cancels a reserved delivery slot.
 */
class CancelSlotReservationViewModel(
    private val cancelSlotReservationUseCase: CancelSlotReservationUseCase,
) : ViewModel()
