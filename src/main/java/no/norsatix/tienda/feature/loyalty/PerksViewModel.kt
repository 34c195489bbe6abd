package no.norsatix.tienda.feature.loyalty

import kotlinx.coroutines.flow.flow
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.data.usecase.perks.PerksUseCase
import no.norsatix.tienda.feature.loyalty.model.PerksUiModel

/** The perks screen: its data comes from [perksUseCase], the debug one when a preview is shown. */
class PerksViewModel(
    private val perksUseCase: PerksUseCase,
) : BaseViewModel<PerksUiModel>() {

    init {
        dataFlow {
            flow {
                emit(UiModel.Loading())
                emit(perksUseCase.getPerks().toUiModel())
            }
        }
    }

    override fun onEvent(event: UiEvent) {
        if (event == Retry) retry()
    }
}
