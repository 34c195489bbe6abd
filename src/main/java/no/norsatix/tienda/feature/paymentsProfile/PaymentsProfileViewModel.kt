/*
 * Loads the saved payment cards into the base view model's state and handles the screen's events.
 * The init block starts a flow that emits Loading and then the mapped result of getPaymentCards.
 * editing holds the card whose rename sheet is open, and the screen reads it through editedCard. A
 * SaveName closes the sheet, shows loading, renames through the use case and puts the mapped reply
 * straight into state, so the list afterwards shows what the rename call returned.
 */
package no.norsatix.tienda.feature.paymentsProfile

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.data.mapper.mapToUiModel
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.mapSuccess
import no.norsatix.tienda.data.usecase.payment.PaymentsProfileUseCase
import no.norsatix.tienda.feature.paymentsProfile.model.PaymentCardUi
import no.norsatix.tienda.feature.paymentsProfile.model.PaymentsProfileUiModel

/** The saved payment cards; a card's name is changed in a sheet. */
class PaymentsProfileViewModel(
    private val ppuc: PaymentsProfileUseCase,
    private val resourceHelper: ResourceHelper,
) : BaseViewModel<PaymentsProfileUiModel>() {

    /**
     * Null means no sheet is open; EditName sets it and DismissSheet or SaveName clears it.
     */
    private val editing = MutableStateFlow<PaymentCardUi?>(null)

    /** The card whose name sheet is open. */
    val editedCard = editing.asStateFlow()

    val title: String get() = resourceHelper.getString(R.string.profile_payment_title)

    init {
        dataFlow {
            flow {
                emit(UiModel.Loading())
                emit(ppuc.getPaymentCards().map())
            }
        }
    }

    /**
     * Maps only a success's model to the UI model, using resourceHelper, and then turns the whole
     * result into a UiModel, so a failure keeps its own kind.
     */
    private fun DataResult<no.norsatix.tienda.feature.paymentsProfile.model.PaymentsProfileModel>.map() =
        mapSuccess { it.mapToUiModel(resourceHelper) }.toUiModel()

    override fun onEvent(event: UiEvent) {
        when (event) {
            // EditName and DismissSheet only move the sheet; they touch no card data.
            Retry -> retry()
            is PaymentsProfileAction.EditName -> editing.value = event.card
            PaymentsProfileAction.DismissSheet -> editing.value = null
            is PaymentsProfileAction.SaveName -> viewModelScope.launch {
                // The sheet is closed before the call, so it is gone whether or not the rename
                // succeeds.
                editing.value = null
                showLoading()
                val result = ppuc.renamePaymentCard(event.id, event.name)
                // The rename reply replaces the loaded cards outright, so a failed rename puts the
                // screen into its failed state.
                state.value = result.map()
            }
        }
    }
}
