package no.norsatix.tienda.core.helper

import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.data.model.event.AppEvent

/**
 * Gives access to the app-wide event flow: the same flow the app's components send events on.
 */
class AppEventsHelper(val events: MutableSharedFlow<AppEvent<*>>)
