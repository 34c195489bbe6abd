/*
 * Loads the user's preference toggles from the repository into screen state and keeps a local set
 * of selected ids, which each toggle event flips and sends back. The init block starts getData.
 * getData maps the repository result into a ToggleGroup, seeds selectedIds from its selected
 * values, and sets the state to Failed, Loading or Success. onEvent acts only on
 * PreferenceChangedEvent, and only outside preview mode. retry shows loading before it reloads.
 */
package no.norsatix.tienda.feature.profile.preferences

import androidx.lifecycle.viewModelScope
import no.norsatix.tienda.core.ui.model.UiEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import no.norsatix.tienda.api.changeValue
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.cell.compose.ToggleGroup
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.data.mapper.mapToUI
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.safeMapResultTo
import no.norsatix.tienda.data.repository.user.UserRepository

class PreferencesViewModel(
    private val isPreview: Boolean,
    private val userRepository: UserRepository,
    private val resourceHelper: ResourceHelper,
) : BaseViewModel<ToggleGroup>() {

    data class PreferenceChangedEvent(val id: String) : UiEvent

    /**
     * This set holds which toggles are on after the first load. onEvent edits it and then rebuilds
     * the shown ToggleGroup from it, not from the previous state.
     */
    private val selectedIds = MutableStateFlow<Set<String>>(emptySet())

    init {
        getData()
    }

    private fun getData() = viewModelScope.launch {
        val preferences = userRepository.getPreferences(isPreview = isPreview)
            .safeMapResultTo { dto ->
                dto.mapToUI(
                    resourceHelper
                ).also {
                    // The set is seeded only inside the success mapping, so a failed load leaves
                    // it empty.
                    selectedIds.value = it.selectedValues.toSet()
                }
            }
        state.value = when (preferences) {
            is DataResult.Error -> UiModel.Failed()
            DataResult.Loading -> UiModel.Loading()
            is DataResult.Success -> UiModel.Success(preferences.data)
        }
    }

    override fun onEvent(event: UiEvent) {
        // In preview mode the event is ignored, so nothing is sent to the repository and the
        // toggles stay as loaded.
        if (event is PreferenceChangedEvent && isPreview.not()) {
            viewModelScope.launch {
                // Toggle the changed preference in the selection
                selectedIds.changeValue {
                    // Example: with {a, b} selected, an event for b leaves {a}, and an event for c
                    // gives {a, b, c}.
                    it.toMutableSet().apply {
                        if (contains(event.id)) {
                            remove(event.id)
                        } else {
                            add(event.id)
                        }
                    }
                }
                // The whole selected set is sent, not just the id that changed.
                userRepository.setPreferences(selectedIds = selectedIds.value)
                // The toggles show the selection sent.
                state.value.data?.let { state.value = UiModel.Success(it.copy(selectedValues = selectedIds.value.toList())) }
            }
        }
    }

    override fun retry() {
        showLoading()
        getData()
    }
}
