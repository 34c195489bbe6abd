/*
 * Filters an event flow down to its refresh-needed events and forwards nothing for any other event
 * type.
 */
package no.norsatix.tienda.data.repository.recipe

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import no.norsatix.tienda.data.model.event.AppEvent

/**
 * Passes on only the [AppEvent.NeedRefresh] events of the upstream flow.
 */
internal class NeedRefreshFlow(
    private val upstream: Flow<AppEvent<*>>,
) : Flow<AppEvent<*>> {
    override suspend fun collect(collector: FlowCollector<AppEvent<*>>) = upstream.collect {
        // A non-matching event returns from the lambda only, so upstream collection goes on with
        // the next event.
        when (it) {
            is AppEvent.NeedRefresh -> collector.emit(it)
            else -> return@collect
        }
    }
}
