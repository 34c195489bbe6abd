/*
 * Exposes a flow of feature lists as a flow of the app-version feature. Each collect subscribes to
 * the source through a new filtering collector.
 */
package no.norsatix.tienda.feature.debug

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import no.norsatix.tienda.data.repository.base.feature.model.Feature

internal class VersionFilterFlow(
    private val source: Flow<List<Feature>>
) : Flow<Feature?> {
    override suspend fun collect(collector: FlowCollector<Feature?>) {
        source.collect(VersionFilterCollector(collector))
    }
}
