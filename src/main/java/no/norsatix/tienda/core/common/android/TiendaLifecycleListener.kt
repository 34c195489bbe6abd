package no.norsatix.tienda.core.common.android

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.analytics.events.AppLifecycleEvent
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper

/**
 * App-wide singleton registered in the app module. It holds the application, the stored
 * preferences, the app event flow and analytics it works with; added to the process lifecycle, it
 * reports each move of the app to the foreground and to the background.
 */
class TiendaLifecycleListener(
    private val sharedPreferenceHelper: SharedPreferenceHelper,
    private val application: Application,
    private val dataStore: MutableSharedFlow<AppEvent<*>>,
    private val analyticsHelper: AnalyticsHelper,
) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        analyticsHelper.track(AppLifecycleEvent(AppLifecycleEvent.Event.Foreground))
    }

    override fun onStop(owner: LifecycleOwner) {
        analyticsHelper.track(AppLifecycleEvent(AppLifecycleEvent.Event.Background))
    }
}
