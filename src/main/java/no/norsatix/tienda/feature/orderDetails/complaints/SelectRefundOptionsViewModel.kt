/*
 * Holds the refund step's state as one RefundOptionsUiModel inside Success, seeded from the
 * complaint use case's refund options. RefundSelected records the choice and clears any error.
 * SubmitClicked checks that a choice exists, marks the state as submitting and files the complaint
 * through the use case in a coroutine. The outcome becomes either a receipt or an error message.
 */
package no.norsatix.tienda.feature.orderDetails.complaints

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.usecase.complaints.ComplaintUseCase
import no.norsatix.tienda.feature.orderDetails.model.RefundOptionUiModel
import no.norsatix.tienda.feature.orderDetails.model.RefundType

/** The refund step's state: the options offered, the one picked, and how the submit went. */
data class RefundOptionsUiModel(
    val options: List<RefundOptionUiModel>,
    val selected: RefundType? = null,
    val isSubmitting: Boolean = false,
    val error: String? = null,
    /** The shop's message once the complaint is filed. */
    val receipt: String? = null,
)

/** What the refund step sends. */
sealed interface SelectRefundOptionsEvent : UiEvent {
    /**
     * type is null when the user unchecks the option that was picked.
     */
    data class RefundSelected(val type: RefundType?) : SelectRefundOptionsEvent
    data object SubmitClicked : SelectRefundOptionsEvent
}

/** Last complaint step: choosing how the complaint is refunded, then filing it. */
class SelectRefundOptionsViewModel(
    private val cuc: ComplaintUseCase,
    private val resourceHelper: ResourceHelper,
    private val appEventFlow: MutableSharedFlow<AppEvent<*>>,
) : BaseViewModel<RefundOptionsUiModel>() {

    init {
        // The options are read once, when the view model is created.
        state.value = UiModel.Success(RefundOptionsUiModel(cuc.refundOptions))
    }

    override fun onEvent(event: UiEvent) {
        // Events are ignored while there is no data.
        val current = state.value.data ?: return
        when (event) {
            is SelectRefundOptionsEvent.RefundSelected -> state.value = UiModel.Success(current.copy(selected = event.type, error = null))
            SelectRefundOptionsEvent.SubmitClicked -> submit(current)
        }
    }

    private fun submit(current: RefundOptionsUiModel) {
        val type = current.selected
        // Without a choice nothing is sent; only the missing-choice error is set.
        if (type == null) {
            state.value = UiModel.Success(current.copy(error = resourceHelper.getString(R.string.order_complaints_refund_missing)))
            return
        }
        // A submit that arrives while one is running is dropped.
        if (current.isSubmitting) return
        state.value = UiModel.Success(current.copy(isSubmitting = true, error = null))
        viewModelScope.launch {
            val result = cuc.submit(type)
            // The new state is built from current, which was captured before isSubmitting was set,
            // so every outcome also clears the flag. A null error description falls back to the
            // generic error title. Loading restores the state from before the submit.
            state.value = UiModel.Success(
                when (result) {
                    is DataResult.Success -> current.copy(receipt = result.data)
                    is DataResult.Error -> current.copy(error = result.description ?: resourceHelper.getString(R.string.common_error_dialog_title))
                    DataResult.Loading -> current
                },
            )
        }
    }
}
