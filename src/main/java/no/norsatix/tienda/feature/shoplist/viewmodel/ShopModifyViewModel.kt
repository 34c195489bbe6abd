package no.norsatix.tienda.feature.shoplist.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.ShopListParam
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.shoplist.ShopListRepository

/**
 * Backs the screen that creates a product list, or edits the one [params] names.
 */
class ShopModifyViewModel(
    private val shopListRepository: ShopListRepository,
    private val params: ShopListParam,
    private val resourceHelper: ResourceHelper,
    private val appEventFlow: MutableSharedFlow<AppEvent<*>>,
) : ViewModel() {

    /** Where the screen stands: being filled in, saving, failed, or finished. */
    sealed interface ModifyState {
        data object Editing : ModifyState

        data object Saving : ModifyState

        data class Failed(val message: String) : ModifyState

        /** The list [listId] named [title] was saved. */
        data class Saved(val listId: Int, val title: String) : ModifyState

        data object Deleted : ModifyState
    }

    /** True when no list exists yet, so saving creates one. */
    val isNewList: Boolean = params.listId == null

    /** The name the title field starts with. */
    val initialTitle: String = params.listTitle.orEmpty()

    private val _description = MutableStateFlow<String?>(null)

    /** The notes of the list being edited, once loaded; null for a new list. */
    val description: StateFlow<String?> = _description.asStateFlow()

    private val _state = MutableStateFlow<ModifyState>(ModifyState.Editing)
    val state: StateFlow<ModifyState> = _state.asStateFlow()

    init {
        params.listId?.let { listId ->
            viewModelScope.launch {
                _description.value = shopListRepository.getListDetail(listId).dataOrNull?.description
            }
        }
    }

    /** A list needs a name, and one save runs at a time. */
    fun canSave(title: String): Boolean = title.isNotBlank() && _state.value != ModifyState.Saving

    /**
     * Creates the list, or renames the one being edited, with [title] and the notes [description]
     * (blank notes are sent as none).
     */
    fun save(title: String, description: String) {
        if (!canSave(title)) return
        _state.value = ModifyState.Saving
        val trimmedTitle = title.trim()
        val notes = description.trim().ifEmpty { null }
        viewModelScope.launch {
            val listId = params.listId
            val result = if (listId == null) {
                shopListRepository.createList(trimmedTitle, notes)
            } else {
                shopListRepository.renameList(listId, trimmedTitle, notes)
            }
            _state.value = when (result) {
                is DataResult.Success -> ModifyState.Saved(result.data.id, result.data.title)
                else -> ModifyState.Failed(failureMessage())
            }
        }
    }

    /**
     * Deletes the list being edited; a new list has nothing to delete.
     */
    fun delete() {
        val listId = params.listId ?: return
        if (_state.value == ModifyState.Saving) return
        _state.value = ModifyState.Saving
        viewModelScope.launch {
            val deleted = shopListRepository.deleteList(listId)
            if (deleted) shopListRepository.refresh()
            _state.value = if (deleted) ModifyState.Deleted else ModifyState.Failed(failureMessage())
        }
    }

    /** Back to editing after a failure was shown. */
    fun failureShown() {
        if (_state.value is ModifyState.Failed) _state.value = ModifyState.Editing
    }

    private fun failureMessage(): String = resourceHelper.getString(R.string.data_status_generic_fail)
}
