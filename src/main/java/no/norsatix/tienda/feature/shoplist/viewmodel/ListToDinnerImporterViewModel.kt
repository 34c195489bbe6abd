/*
 * Holds the import screen's state and actions. Loaded state comes from the use case and restarts
 * on retry, and selection changes go straight to the use case, so the view model keeps no
 * selection of its own. A successful import asks the app to refresh and then signals the screen
 * once.
 */
package no.norsatix.tienda.feature.shoplist.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belretec.messenger.support.ListToDinnerEvent
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import no.norsatix.tienda.core.ui.RefreshFrontPageValue
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.usecase.list.ListToDinnerImporterModel
import no.norsatix.tienda.data.usecase.list.ListToDinnerImporterUseCase

/**
 * Backs the screen that imports the user's lists as dinners.
 */
class ListToDinnerImporterViewModel(
    private val listToDinnerImporterUseCase: ListToDinnerImporterUseCase,
    private val appEventFlow: MutableSharedFlow<AppEvent<*>>,
) : ViewModel() {
    /** Each new value loads the lists again. */
    private val reload = MutableStateFlow(0)

    /**
     * Buffered, so the done signal waits until the screen collects it; each signal reaches only
     * one collector.
     */
    private val importDone = Channel<Unit>(Channel.BUFFERED)

    /**
     * Starts at Loading. Each reload value cancels the previous importerState collection and
     * starts a new one, and collection stops five seconds after the last subscriber leaves.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val state: StateFlow<DataResult<ListToDinnerImporterModel>> =
        reload
            .flatMapLatest { listToDinnerImporterUseCase.importerState() }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), DataResult.Loading)

    /** Emits once the chosen lists have all been moved, so the screen can close. */
    val imported: Flow<Unit> = importDone.receiveAsFlow()

    fun onEvent(event: ListToDinnerEvent) {
        when (event) {
            is ListSelected -> listToDinnerImporterUseCase.listSelected(event.id)
            is ListUnselected -> listToDinnerImporterUseCase.listUnselected(event.id)
            is ImportButtonClicked -> importLists()
        }
    }

    fun retry() {
        // Incrementing always produces a new value, since a StateFlow ignores a value equal to its
        // current one.
        reload.update { it + 1 }
    }

    private fun importLists() {
        viewModelScope.launch {
            // When convertLists returns false, nothing is emitted and the screen stays open. The
            // refresh is requested before the done signal is sent.
            if (listToDinnerImporterUseCase.convertLists()) {
                // The lists and the front page show the moved lists under their new place.
                appEventFlow.tryEmit(AppEvent.NeedRefresh(RefreshFrontPageValue.FROM_WEBVIEW))
                importDone.send(Unit)
            }
        }
    }
}
