/*
 * Holds the sheet state in a private MutableStateFlow and exposes it as a read-only StateFlow.
 * load runs from init and again on retry: it sets Loading, then in viewModelScope maps the use
 * case's DataResult to a UiModel. onExpandedChange rewrites only the items whose id matches and
 * leaves the rest of the sheet as it was.
 */
package no.norsatix.tienda.feature.countryOfOrigin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.usecase.countryOfOrigin.CountryOfOriginUseCase
import no.norsatix.tienda.feature.countryOfOrigin.model.CountryOfOriginSheetUiModel
import no.norsatix.tienda.feature.countryOfOrigin.model.FruitOrVegUiModel

/** The country of origin of fruit and vegetables. */
class CountryOfOriginViewModel(
    private val coouc: CountryOfOriginUseCase,
    /** The app-wide event flow. */
    private val dispatcherProvider: MutableSharedFlow<AppEvent<*>>,
) : ViewModel() {

    /**
     * The state starts as Loading, so the sheet shows a spinner before the first result.
     */
    private val state = MutableStateFlow<UiModel<CountryOfOriginSheetUiModel>>(UiModel.Loading())
    val uiState: StateFlow<UiModel<CountryOfOriginSheetUiModel>> = state.asStateFlow()

    init {
        load()
    }

    fun load() {
        // Loading is set synchronously, so a retry swaps the error for the spinner before the
        // coroutine runs.
        state.value = UiModel.Loading()
        viewModelScope.launch {
            // The when covers Success, Error and Loading. An Error's description becomes the
            // Failed message.
            state.value = when (val result = coouc.getCountryOfOrigin()) {
                is DataResult.Success -> UiModel.Success(result.data)
                is DataResult.Error -> UiModel.Failed(result.description)
                DataResult.Loading -> UiModel.Loading()
            }
        }
    }

    /** Opens or closes the row of [item]. */
    fun onExpandedChange(item: FruitOrVegUiModel, isExpanded: Boolean) {
        // update applies the change atomically against concurrent writes. Any state not holding
        // HasVeggiesUiModel is returned unchanged. Example: with items of ids 1, 2 and 3,
        // expanding id 2 copies only that item with isExpanded true. If several items share the
        // id, all of them change.
        state.update { current ->
            val sheet = current.data as? CountryOfOriginSheetUiModel.HasVeggiesUiModel ?: return@update current
            UiModel.Success(sheet.copy(items = sheet.items.map { if (it.id == item.id) it.copy(isExpanded = isExpanded) else it }))
        }
    }
}
