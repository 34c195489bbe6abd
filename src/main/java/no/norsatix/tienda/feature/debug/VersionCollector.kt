/*
 * Stores each feature's string value in a Compose mutable state. A null feature, null value or
 * null string leaves the previous text unchanged.
 */
package no.norsatix.tienda.feature.debug

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import no.norsatix.tienda.data.repository.base.feature.model.Feature

internal class VersionCollector(
    private val versionDelegate: MutableState<String>
) : FlowCollector<Feature?> {
    override suspend fun emit(value: Feature?) {
        value?.value?.asString()?.let { versionDelegate.value = it }
    }
}
