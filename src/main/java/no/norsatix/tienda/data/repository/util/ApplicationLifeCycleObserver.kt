package no.norsatix.tienda.data.repository.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import no.norsatix.tienda.core.helper.AppEventsHelper
import no.norsatix.tienda.data.model.event.AppEvent

/**
 * Observes the process lifecycle: [isInForeground] tells whether the app is in the foreground, and
 * each return from the background is sent as [AppEvent.ForegroundSwitch] on the app event flow.
 */
class ApplicationLifeCycleObserver(
    private val appEventsHelper: AppEventsHelper,
) : DefaultLifecycleObserver {

    private val foreground = MutableStateFlow(false)
    val isInForeground: StateFlow<Boolean> = foreground.asStateFlow()

    /**
     * Set once the app has gone to the background, so the first start is not taken as a switch.
     */
    private var wasInBackground = false

    override fun onStart(owner: LifecycleOwner) {
        foreground.value = true
        if (wasInBackground) {
            // Sent from a coroutine: emit waits while collectors of the event flow are busy.
            owner.lifecycleScope.launch { appEventsHelper.events.emit(AppEvent.ForegroundSwitch) }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        foreground.value = false
        wasInBackground = true
    }
}
