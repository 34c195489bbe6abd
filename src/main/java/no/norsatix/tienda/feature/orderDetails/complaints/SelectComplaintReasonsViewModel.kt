/*
 * Loads the complaint items for the picked products of an order and holds them as this step's
 * state. Each edit replaces one product's item through update. Edits arrive through onEvent. A
 * photo's bytes are uploaded in a coroutine, and the card shows loading until the result arrives.
 * next checks every card, and only when no card has an error or an upload in flight does it store
 * the checked items on the complaint use case and emit navigation to the refund step.
 */
package no.norsatix.tienda.feature.orderDetails.complaints

import androidx.lifecycle.viewModelScope
import com.ramcosta.composedestinations.generated.destinations.SelectRefundOptionScreenDestination
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.usecase.complaints.ComplaintUseCase
import no.norsatix.tienda.feature.orderDetails.model.ComplaintImageUiModel
import no.norsatix.tienda.feature.orderDetails.model.ComplaintItemUiModel
import no.norsatix.tienda.feature.orderDetails.model.Requirement

/** Second complaint step: a reason, quantity and photo for each product picked in [itemsToRefundId]. */
class SelectComplaintReasonsViewModel(
    private val orderNumber: String,
    private val itemsToRefundId: List<String>,
    private val complaintUseCase: ComplaintUseCase,
    private val resourceHelper: ResourceHelper,
    private val imageLoader: ImageLoader,
    private val appEventFlow: MutableSharedFlow<AppEvent<*>>,
) : BaseViewModel<List<ComplaintItemUiModel>>() {

    /**
     * Loading starts as soon as the view model is created.
     */
    init {
        load()
    }

    private fun load() {
        // Loading is set before the coroutine starts, so a retry shows loading again at once.
        state.value = UiModel.Loading()
        viewModelScope.launch {
            // The whole list is replaced by each load, so a retry discards any edits made on the
            // cards.
            state.value = when (val result = complaintUseCase.getComplaintItems(orderNumber, itemsToRefundId)) {
                is DataResult.Success -> UiModel.Success(result.data)
                is DataResult.Error -> UiModel.Failed(result.description, result.exception)
                DataResult.Loading -> UiModel.Loading()
            }
        }
    }

    override fun retry() = load()

    override fun onEvent(event: UiEvent) {
        // An event whose product id is not in the list changes nothing. A reason id or quantity
        // that the item does not offer keeps the previous choice. A text edit clears that card's
        // text error at once.
        when (event) {
            is SelectComplaintReasonsEvent.ReasonSelected -> update(event.productId) { item ->
                item.copy(selectedReason = item.reasons.firstOrNull { it.id == event.reasonId } ?: item.selectedReason)
            }
            is SelectComplaintReasonsEvent.QuantitySelected -> update(event.productId) { item ->
                item.copy(selectedQuantity = item.quantities.firstOrNull { it.quantity == event.quantity } ?: item.selectedQuantity)
            }
            is SelectComplaintReasonsEvent.TextChanged -> update(event.productId) { it.copy(text = event.text, textError = null) }
            is SelectComplaintReasonsEvent.ImageTaken -> upload(event)
            is SelectComplaintReasonsEvent.ResetImageClicked -> update(event.productId) { it.copy(imageState = ComplaintImageUiModel.Idle) }
            SelectComplaintReasonsEvent.NextClicked -> next()
            Retry -> retry()
        }
    }

    private fun upload(event: SelectComplaintReasonsEvent.ImageTaken) {
        // The card shows loading, and its old image error is cleared, before the upload starts.
        // next refuses to move on while any card is in this state.
        update(event.productId) { it.copy(imageState = ComplaintImageUiModel.Loading(event.productId), imageError = null) }
        viewModelScope.launch {
            val uploaded = complaintUseCase.uploadImage(event.productId, event.jpeg)
            // The outcome is written by product id into whatever the card holds when the result
            // arrives. Any non-success result, Loading included, becomes a failure that keeps
            // localUri.
            update(event.productId) {
                it.copy(
                    imageState = when (uploaded) {
                        is DataResult.Success -> ComplaintImageUiModel.ComplaintImageSuccessUiModel(uploaded.data, event.localUri, event.productId)
                        else -> ComplaintImageUiModel.ComplaintImageFailureUiModel(event.localUri, event.productId)
                    },
                )
            }
        }
    }

    /**
     * Checks each product: a mandatory text left empty shows the prompt's error, a mandatory photo
     * not uploaded its own. With none, the products go to the refund step.
     */
    private fun next() {
        // next does nothing before a list has loaded.
        val items = state.value.data ?: return
        // Both errors are recomputed on every check, so an error that has been fixed disappears.
        // For example, a Mandatory text left blank gets the prompt's missingValidationError, but a
        // null textPrompt gives no text error. A Mandatory photo that is Idle, Loading or failed
        // gets the image-missing string.
        val checked = items.map { item ->
            item.copy(
                textError = item.textPrompt?.missingValidationError
                    ?.takeIf { item.textRequirement == Requirement.Mandatory && item.text.isBlank() },
                imageError = resourceHelper.getString(R.string.order_complaints_image_missing)
                    .takeIf { item.imageRequirement == Requirement.Mandatory && item.imageState !is ComplaintImageUiModel.ComplaintImageSuccessUiModel },
            )
        }
        // The checked list is published before the early return, so the errors show even when
        // navigation is refused.
        state.value = UiModel.Success(checked)
        // An upload still running blocks navigation even when the photo is optional, and no error
        // is shown for it.
        if (checked.any { it.textError != null || it.imageError != null || it.imageState is ComplaintImageUiModel.Loading }) return
        // The checked items are stored on the use case before the navigation event is emitted.
        complaintUseCase.items = checked
        appEventFlow.tryEmit(AppEvent.Navigate(Navigation.Direction(SelectRefundOptionScreenDestination)))
    }

    /**
     * update replaces every item whose productId matches. Before a list has loaded it returns
     * without change, so edits during loading or failure are dropped.
     */
    private fun update(productId: Int, change: (ComplaintItemUiModel) -> ComplaintItemUiModel) {
        val items = state.value.data ?: return
        state.value = UiModel.Success(items.map { if (it.productId == productId) change(it) else it })
    }
}
