/*
 * Pushes a NeedRefresh event tagged ON_APP_FOREGROUND into whichever flow collector calls it.
 */
package no.norsatix.tienda.data.repository.recipe

import kotlinx.coroutines.flow.FlowCollector
import no.norsatix.tienda.core.ui.RefreshFrontPageValue
import no.norsatix.tienda.data.model.event.AppEvent

private suspend fun FlowCollector<AppEvent<*>>.emitForegroundRefresh() {
    emit(AppEvent.NeedRefresh(RefreshFrontPageValue.ON_APP_FOREGROUND))
}
