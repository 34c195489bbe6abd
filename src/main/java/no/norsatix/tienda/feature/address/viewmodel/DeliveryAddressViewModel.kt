package no.norsatix.tienda.feature.address.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import no.norsatix.tienda.R
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.cell.compose.InputChange
import no.norsatix.tienda.core.ui.model.ItemClicked
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.alert.AlertEvent
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.usecase.address.DeliveryAddressDetailUseCase
import no.norsatix.tienda.feature.address.model.AdditionalInfoDetail
import no.norsatix.tienda.feature.address.model.DeliveryAddressSearchUi
import no.norsatix.tienda.feature.authentication.model.AddressSearch
import no.norsatix.tienda.feature.authentication.model.AuthEvent
import no.norsatix.tienda.feature.authentication.model.AuthInput

/**
 * The add/edit address form. The use case holds the form; this view model hands it the typed
 * text, the picked search result and the additional info, validates the picked address and saves
 * the address, then leaves the screen.
 *
 * @param showNext whether the form is a step with a next button (sign-up)
 * @param showBack whether the form is a step with a back button (sign-up)
 */
class DeliveryAddressViewModel(
    private val showNext: Boolean,
    private val showBack: Boolean,
    private val deliveryAddressDetailUseCase: DeliveryAddressDetailUseCase,
    private val resourceHelper: ResourceHelper,
    private val appEventFlow: MutableSharedFlow<AppEvent<*>>,
    private val analyticsHelper: AnalyticsHelper,
) : BaseViewModel<DeliveryAddressSearchUi>() {

    val title: String = resourceHelper.getString(R.string.delivery_detail_navigation_title_edit)

    init {
        handleUseCase(
            deliveryAddressDetailUseCase,
            register = { it.registerUseCase(it.getSelectedAddressId()) },
        ) { it }
    }

    override fun onEvent(event: UiEvent) {
        when (event) {
            is InputChange -> onInputChange(event)
            is AuthEvent.NewDataInput -> {
                val address = event.value as? AddressSearch
                if (event.input == AuthInput.Address && address != null) selectAddress(address)
            }
            is ItemClicked<*> -> (event.item as? AdditionalInfoDetail)?.let(deliveryAddressDetailUseCase::updateAdditionalInfo)
            is AlertEvent.Close -> dismissAlert()
            is AlertEvent.AlertButtonClicked -> event.navigation?.let(::navigate)
            is Navigate -> navigate(event.navigation)
            is Navigation -> navigate(event)
            is SaveAddress -> saveAddress()
            is Retry -> retry()
        }
    }

    private fun onInputChange(change: InputChange) {
        when (change.id) {
            QUERY_INPUT -> deliveryAddressDetailUseCase.searchQueryChanged(change.text)
            NAME_INPUT -> deliveryAddressDetailUseCase.setAddressName(change.text)
            DESCRIPTION_INPUT -> deliveryAddressDetailUseCase.setAddressDescription(change.text)
        }
    }

    /**
     * Validates the picked search result; a failed validation shows its message as the error.
     */
    private fun selectAddress(address: AddressSearch) {
        viewModelScope.launch {
            when (val result = deliveryAddressDetailUseCase.validateAddress(address.id)) {
                is DataResult.Success -> deliveryAddressDetailUseCase.addressSelected(address, isDeliveryAvailable = true)
                is DataResult.Error -> deliveryAddressDetailUseCase.addressSelected(
                    address,
                    isDeliveryAvailable = false,
                    error = result.description,
                )
                DataResult.Loading -> Unit
            }
        }
    }

    private fun navigate(navigation: Navigation) {
        when (navigation) {
            is Navigation.Action.Event -> onEvent(navigation.event)
            else -> appEventFlow.tryEmit(AppEvent.Navigate(navigation))
        }
    }

    private fun dismissAlert() {
        val current = state.value
        val data = current.data ?: return
        if (current is UiModel.Success) state.value = current.copy(data = data.copy(alertItem = null))
    }

    /**
     * An address being edited is changed (to the newly picked address, if one was picked); a new
     * one is added once an address has been picked. The screen is left afterwards.
     */
    private fun saveAddress() {
        viewModelScope.launch {
            val form = deliveryAddressDetailUseCase.addressDetails
            val selectedId = deliveryAddressDetailUseCase.getSelectedAddressId()
            val originalId = form.userAddress?.id
            val name = form.addressNameInput.value
            val description = form.addressDescriptionInput.value
            when {
                originalId != null -> deliveryAddressDetailUseCase.changeAddress(
                    originalId = originalId,
                    id = selectedId?.takeIf { it != originalId },
                    title = name,
                    instruction = description,
                    additionalInfo = form.additionalInfo,
                )
                selectedId != null -> deliveryAddressDetailUseCase.addNewAddress(
                    id = selectedId,
                    title = name,
                    description = description,
                    isPrimary = false,
                    additionalInfo = form.additionalInfo,
                )
                else -> return@launch
            }
            appEventFlow.emit(AppEvent.PopBack)
        }
    }

    private companion object {
        // The ids of the form's inputs (DeliveryAddressSearchMapper).
        const val QUERY_INPUT = "query"
        const val NAME_INPUT = "name"
        const val DESCRIPTION_INPUT = "desc"
    }
}
