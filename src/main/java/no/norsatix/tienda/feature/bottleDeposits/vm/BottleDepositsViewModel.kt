package no.norsatix.tienda.feature.bottleDeposits.vm

import androidx.lifecycle.ViewModel
import no.norsatix.tienda.data.usecase.bottledeposits.BottleDepositsUseCase

/** The bottle deposits screen. */
class BottleDepositsViewModel(
    private val bottleDepositsUseCase: BottleDepositsUseCase,
) : ViewModel()
