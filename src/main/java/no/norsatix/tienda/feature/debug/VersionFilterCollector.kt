/*
 * Reduces each emitted feature list to the app-version feature and forwards it downstream,
 * emitting null when no feature has that key.
 */
package no.norsatix.tienda.feature.debug

import kotlinx.coroutines.flow.FlowCollector
import no.norsatix.tienda.data.repository.base.feature.model.Feature
import no.norsatix.tienda.data.repository.base.feature.model.FeatureIdentifier

internal class VersionFilterCollector(
    private val collector: FlowCollector<Feature?>
) : FlowCollector<List<Feature>> {
    override suspend fun emit(value: List<Feature>) {
        // If several features share the key, only the first in list order is forwarded.
        val feature = value.firstOrNull { feature ->
            feature.key == FeatureIdentifier.AppSetting.AppVersion.key
        }
        collector.emit(feature)
    }
}
