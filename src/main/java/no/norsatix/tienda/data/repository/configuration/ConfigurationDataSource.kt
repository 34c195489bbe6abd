package no.norsatix.tienda.data.repository.configuration

import android.util.Log
import com.belretec.messenger.support.TokenManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import no.norsatix.tienda.api.base.NetworkErrorResponse
import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.base.mapResultTo
import no.norsatix.tienda.api.endpoint.ConfigurationApi
import no.norsatix.tienda.data.model.config.ApplicationConfig
import no.norsatix.tienda.data.repository.base.feature.FeatureManager
import no.norsatix.tienda.data.repository.base.logger.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

/**
 * Loads the app configuration from the server and holds the last one loaded. The stored shop
 * selection and the server's feature values are updated from each configuration loaded.
 */
class ConfigurationDataSource(
    private val configurationStorage: ConfigurationStorage,
    private val tokenManager: TokenManager,
    private val featureManager: FeatureManager,
    private val logger: Logger,
) : KoinComponent {

    sealed class LoadResult {
        data class Loaded(val config: ApplicationConfig) : LoadResult()

        /** The server no longer serves this app version. */
        object UnsupportedClient : LoadResult()

        data class Failed(val exception: Exception) : LoadResult()
    }

    private val _config = MutableStateFlow(ApplicationConfig())

    /** An empty configuration until the first load succeeds. */
    val config: StateFlow<ApplicationConfig> = _config

    /**
     * [applyRemoteFeatures] lays the server's values of the known features over the local ones.
     */
    suspend fun load(applyRemoteFeatures: Boolean): LoadResult {
        // The ConfigurationApi definition takes whether requests carry the user's credentials.
        val api = get<ConfigurationApi> { parametersOf(tokenManager.token != null) }
        return api.getConfiguration().mapResultTo(
            failure = { handleFailure(it) },
            success = { body ->
                // An empty body arrives as null despite the declared type.
                val config: ApplicationConfig? = body
                if (config == null) {
                    logger.log(Log.WARN, TAG, "Empty configuration")
                    LoadResult.Failed(IllegalStateException("Empty configuration"))
                } else {
                    store(config, applyRemoteFeatures)
                    LoadResult.Loaded(config)
                }
            },
        )
    }

    private fun store(config: ApplicationConfig, applyRemoteFeatures: Boolean) {
        configurationStorage.save(config.selectedShop, config.isProductInfoTranslated)
        if (applyRemoteFeatures) {
            val knownKeys = featureManager.featuresFlow.value.map { it.key }.toSet()
            config.features
                .filterKeys { it in knownKeys }
                .forEach { (key, value) -> featureManager.updateFeature(key, value) }
        }
        _config.value = config
    }

    private fun handleFailure(failure: NetworkResponse.Failure): LoadResult {
        val error = failure.errorResponse
        if (error is NetworkErrorResponse.ApiError && error.code == ConfigurationApi.UPGRADE_REQUIRED) {
            return LoadResult.UnsupportedClient
        }
        val exception = failure.toException()
        logger.log(Log.ERROR, TAG, "Failed to load configuration: ${exception.message}")
        return LoadResult.Failed(exception)
    }

    private companion object {
        const val TAG = "Configuration"
    }
}
