package no.norsatix.tienda.core.common.android

import android.app.Application
import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper

/**
 * App-wide singleton registered in the app module. It holds the application, the stored
 * preferences, the app event flow and analytics it works with.
 */
class TiendaLifecycleListener(
    private val sharedPreferenceHelper: SharedPreferenceHelper,
    private val application: Application,
    private val dataStore: MutableSharedFlow<AppEvent<*>>,
    private val analyticsHelper: AnalyticsHelper,
)
