/*
 * Keeps feature flags and settings in a state flow, which featuresFlow exposes and
 * isFeatureEnabled reads. At construction the built-in defaults are loaded, and values saved in
 * shared preferences are laid over them. Each update rewrites the list in the flow and then saves
 * the whole list as JSON, so the next start reloads it through loadSaved. Saved entries whose key
 * has no default are dropped.
 */
package no.norsatix.tienda.data.repository.base.feature

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import no.norsatix.tienda.data.repository.base.feature.data.FeatureDataSource
import no.norsatix.tienda.data.repository.base.feature.model.Feature
import no.norsatix.tienda.data.repository.base.feature.model.FeatureIdentifier
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper
import timber.log.Timber

/**
 * Holds the features: the defaults of [featureDataSource], with any values saved earlier through
 * [updateFeature] laid over them.
 */
class FeatureManagerImpl(
    featureDataSource: FeatureDataSource,
    private val sharedPreferenceHelper: SharedPreferenceHelper,
) : FeatureManager {

    /**
     * This is built once at construction, so loadSaved reads preferences on the thread that
     * creates the manager.
     */
    private val _features = MutableStateFlow(
        applySaved(featureDataSource.features, loadSaved()),
    )
    override val featuresFlow: StateFlow<List<Feature>>
        get() = _features

    /**
     * A missing feature, a null value or a StringValue all give false.
     */
    override fun isFeatureEnabled(identifier: FeatureIdentifier): Boolean =
        _features.value.firstOrNull { it.key == identifier.key }?.value?.asBoolean() ?: false

    override fun updateFeature(key: String, value: Any?) {
        // updateAndGet reruns the map if the list changes concurrently, so the list saved below is
        // the one the flow holds. An unknown key changes nothing but the list is still saved.
        val features = _features.updateAndGet { features -> features.map { matchesFeature(value, key, it) } }
        sharedPreferenceHelper.saveFeatureData(json.encodeToString(serializer, features))
    }

    private fun loadSaved(): List<Feature> {
        val saved = sharedPreferenceHelper.featureData
        // Nothing has been saved yet, so the defaults stand.
        if (saved.isBlank()) return emptyList()
        // Unreadable saved data is logged and ignored, and the defaults apply instead of a crash.
        return try {
            json.decodeFromString(serializer, saved)
        } catch (exception: SerializationException) {
            Timber.e(exception, "Failed to read saved features")
            emptyList()
        } catch (exception: IllegalArgumentException) {
            Timber.e(exception, "Failed to read saved features")
            emptyList()
        }
    }

    companion object {
        /**
         * ignoreUnknownKeys lets saved JSON with extra fields still decode.
         */
        private val json = Json { ignoreUnknownKeys = true }
        private val serializer = ListSerializer(Feature.serializer())

        /**
         * Only features known by a default are kept; a saved value replaces the default value.
         */
        private fun applySaved(defaults: List<Feature>, saved: List<Feature>): List<Feature> =
            defaults.map { default ->
                saved.firstOrNull { it.key == default.key }?.let { default.withValue(it.value) } ?: default
            }

        /**
         * The feature with [key] gets [value]; any other feature is returned unchanged.
         */
        @JvmStatic
        fun matchesFeature(value: Any?, key: String, feature: Feature): Feature =
            if (feature.key == key) feature.withValue(Feature.createValue(value)) else feature
    }
}
