package no.norsatix.tienda.core.common.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.mapSuccess
import no.norsatix.tienda.data.usecase.base.BaseUseCase

/**
 * Base of the screen view models. Holds the screen state as a [UiModel] of [T], takes the
 * screen's events through [viewEvents] and hands each one to [onEvent], and sends one-off events
 * back to the screen through [uiEvents].
 */
abstract class BaseViewModel<T> : ViewModel() {

    protected val state: MutableStateFlow<UiModel<T>> = MutableStateFlow(UiModel.Loading())
    val uiState: StateFlow<UiModel<T>> = state.asStateFlow()

    /**
     * Events from the screen. The buffer lets tryEmit succeed while [onEvent] is still busy with
     * an earlier event.
     */
    val viewEvents = MutableSharedFlow<UiEvent>(extraBufferCapacity = EVENT_BUFFER)

    /**
     * One-off events for the screen (dialogs, sheets, navigation). The last one is replayed so a
     * screen that starts collecting late still sees it.
     */
    protected val viewModelEvents = MutableSharedFlow<UiEvent>(replay = 1, extraBufferCapacity = EVENT_BUFFER)
    val uiEvents: SharedFlow<UiEvent> = viewModelEvents.asSharedFlow()

    /**
     * What [retry] re-runs by default: the last data source set up with [dataFlow] or
     * [handleUseCase].
     */
    private var retryAction: (() -> Unit)? = null

    /**
     * The state replaced by [showLoading], put back by [hideLoading].
     */
    private var stateBeforeLoading: UiModel<T>? = null

    init {
        viewEvents.onEach { onEvent(it) }.launchIn(viewModelScope)
    }

    abstract fun onEvent(event: UiEvent)

    open fun retry() {
        retryAction?.invoke()
    }

    /**
     * Attributes added to the screen's performance trace.
     */
    open fun setupTraceAttributes(): Map<String, String> = emptyMap()

    /**
     * Shows loading while keeping the current data.
     */
    protected fun showLoading() {
        val current = state.value
        if (current !is UiModel.Loading) stateBeforeLoading = current
        state.value = UiModel.Loading(current.data)
    }

    /**
     * Puts back the state that [showLoading] replaced, unless a new state has arrived meanwhile.
     */
    protected fun hideLoading() {
        val previous = stateBeforeLoading
        stateBeforeLoading = null
        if (state.value is UiModel.Loading && previous != null) state.value = previous
    }

    /**
     * Collects [flow] into the state. [DataFlow.retry] collects it again from the start.
     */
    protected fun dataFlow(flow: Flow<UiModel<T>>): DataFlow = dataFlow { flow }

    /**
     * Collects the flow built by [source] into the state. [DataFlow.retry] builds a new flow and
     * collects that one instead.
     */
    protected fun dataFlow(source: () -> Flow<UiModel<T>>): DataFlow {
        var job: Job? = null
        val dataFlow = DataFlow {
            job?.cancel()
            job = viewModelScope.launch {
                source().collect { state.value = it }
            }
        }
        dataFlow.retry()
        retryAction = dataFlow::retry
        return dataFlow
    }

    /**
     * The [transform]ed data of every state that carries data.
     */
    protected fun <R> listItems(transform: (T) -> R): Flow<R> =
        uiState.mapNotNull { uiModel -> uiModel.data?.let(transform) }

    /**
     * Shows the output of [useCase] as the state and registers the use case.
     */
    protected fun handleUseCase(useCase: BaseUseCase<T>) =
        handleUseCase(useCase, { it.registerUseCase() }) { it }

    /**
     * Shows the output of [useCase], with each success mapped by [map], as the state. [register]
     * starts the use case; [retry] asks the use case to retry.
     */
    protected fun <D, U : BaseUseCase<D>> handleUseCase(
        useCase: U,
        register: suspend (U) -> Unit = { it.registerUseCase() },
        map: (D) -> T,
    ) {
        viewModelScope.launch {
            useCase.outputFlow.collect { result -> state.value = result.mapSuccess(map).toUiModel() }
        }
        viewModelScope.launch { register(useCase) }
        retryAction = { viewModelScope.launch { useCase.retry() } }
    }

    /**
     * The screen state for a data result; an error keeps its description as the message.
     */
    protected fun <R> DataResult<R>.toUiModel(): UiModel<R> = when (this) {
        is DataResult.Success -> UiModel.Success(data)
        is DataResult.Error -> UiModel.Failed(description, exception)
        DataResult.Loading -> UiModel.Loading()
    }

    /**
     * A data source of this view model that can be started again.
     */
    class DataFlow internal constructor(private val restart: () -> Unit) {
        fun retry() = restart()
    }

    private companion object {
        const val EVENT_BUFFER = 16
    }
}
