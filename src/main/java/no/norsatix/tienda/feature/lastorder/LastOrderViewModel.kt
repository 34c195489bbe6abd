package no.norsatix.tienda.feature.lastorder

import androidx.lifecycle.ViewModel
import no.norsatix.tienda.data.usecase.lastorder.LastOrderUseCase

/** The last order screen: its data comes from [louc], built for the order the caller named. */
class LastOrderViewModel(
    private val louc: LastOrderUseCase,
) : ViewModel()
