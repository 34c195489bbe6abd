/*
 * Loads the notification settings when created and saves each change through NotificationsUseCase,
 * putting the use case's answer on screen. The initial flow emits Loading and then the mapped
 * result of getSettings. Retry goes to the base class's retry, and toggles and slot picks go
 * through save.
 */
package no.norsatix.tienda.feature.notifications

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.usecase.notifications.NotificationsUseCase
import no.norsatix.tienda.feature.notifications.model.NotificationSlot
import no.norsatix.tienda.feature.notifications.model.NotificationsUiModel

/** The notification settings screen: each change is saved at once, the answer shown. */
class NotificationsViewModel(
    private val notificationUseCase: NotificationsUseCase,
    private val resourceHelper: ResourceHelper,
) : BaseViewModel<NotificationsUiModel>() {

    /**
     * This is a getter, so the string is looked up again each time the screen reads it.
     */
    val title: String get() = resourceHelper.getString(R.string.notification_settings_title)

    init {
        dataFlow {
            flow {
                // Loading goes out first, so the screen has a state before getSettings returns.
                emit(UiModel.Loading())
                emit(notificationUseCase.getSettings().toUiModel())
            }
        }
    }

    override fun onEvent(event: UiEvent) {
        when (event) {
            Retry -> retry()
            NotificationsEvent.OpenSystemSettings -> notificationUseCase.openSystemSettings()
            is NotificationsEvent.Toggle -> save { notificationUseCase.setEnabled(event.key, event.enabled) }
            is NotificationsEvent.SelectSlot -> save { notificationUseCase.setPickUpSlot(event.slot) }
        }
    }

    /**
     * Each call starts its own coroutine. Two quick changes can overlap, and the one that finishes
     * last decides the state shown.
     */
    private fun save(change: suspend () -> DataResult<NotificationsUiModel>) {
        viewModelScope.launch {
            showLoading()
            val result = change()
            // Only a Success replaces the state, with the settings the save returned. Otherwise
            // only hideLoading runs, and the model shown before is not overwritten.
            if (result is DataResult.Success) state.value = UiModel.Success(result.data) else hideLoading()
        }
    }
}

/** What the notification settings screen asks. */
sealed class NotificationsEvent : UiEvent {
    data class Toggle(val key: String, val enabled: Boolean) : NotificationsEvent()
    data class SelectSlot(val slot: NotificationSlot) : NotificationsEvent()
    data object OpenSystemSettings : NotificationsEvent()
}
