package no.norsatix.tienda.feature.loyalty

import androidx.lifecycle.ViewModel
import no.norsatix.tienda.data.usecase.perks.PerksUseCase

/** The perks screen: its data comes from [perksUseCase], the debug one when a preview is shown. */
class PerksViewModel(
    private val perksUseCase: PerksUseCase,
) : ViewModel()
