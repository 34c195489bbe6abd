package no.norsatix.tienda.data.repository.base.feature

import kotlinx.coroutines.flow.StateFlow
import no.norsatix.tienda.data.repository.base.feature.model.Feature
import no.norsatix.tienda.data.repository.base.feature.model.FeatureIdentifier

interface FeatureManager {
    val featuresFlow: StateFlow<List<Feature>>

    /**
     * False when the feature is unknown or its value is not a Boolean.
     */
    fun isFeatureEnabled(identifier: FeatureIdentifier): Boolean

    /**
     * Sets the value of the feature with [key] and keeps it across app starts.
     */
    fun updateFeature(key: String, value: Any?)
}
