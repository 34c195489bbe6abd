/*
 * Loads the receipts once, at creation, through dataFlow: Loading first, then the use case's
 * answer as a UiModel. Each receipt action shows loading and then replaces the whole state with
 * the use case's answer to that action. Retry goes to the base retry.
 */
package no.norsatix.tienda.feature.bottleDeposits.vm

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.data.usecase.bottledeposits.BottleDepositsUseCase
import no.norsatix.tienda.feature.bottleDeposits.model.BottleDepositActions
import no.norsatix.tienda.feature.bottleDeposits.model.BottleDepositDataModel

/** The bottle deposits screen: the receipts, each used or donated by its buttons. */
class BottleDepositsViewModel(
    private val bottleDepositsUseCase: BottleDepositsUseCase,
) : BaseViewModel<BottleDepositDataModel>() {

    init {
        dataFlow {
            flow {
                emit(UiModel.Loading())
                // The use case result is converted by toUiModel, so success or failure is decided
                // there, not here.
                emit(bottleDepositsUseCase.getBottleDeposits().toUiModel())
            }
        }
    }

    override fun onEvent(event: UiEvent) {
        when (event) {
            Retry -> retry()
            is BottleDepositActions -> viewModelScope.launch {
                // Loading is shown before the call so the wait after a tap is visible; the answer
                // then replaces the whole page, not just the one receipt.
                showLoading()
                state.value = bottleDepositsUseCase.act(event).toUiModel()
            }
        }
    }
}
