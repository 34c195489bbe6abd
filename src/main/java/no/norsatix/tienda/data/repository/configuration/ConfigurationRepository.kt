package no.norsatix.tienda.data.repository.configuration

import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import no.norsatix.tienda.core.helper.AppEventsHelper
import no.norsatix.tienda.data.model.config.AppStart
import no.norsatix.tienda.data.model.config.ApplicationConfig
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.model.event.ConfigEvent
import no.norsatix.tienda.data.repository.base.feature.FeatureManager
import no.norsatix.tienda.data.repository.base.feature.model.FeatureIdentifier
import no.norsatix.tienda.data.repository.user.LoginState
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper
import timber.log.Timber

/**
 * The app configuration and the start-up that loads it. The start runs once when the repository is
 * created and again on each [ConfigEvent.ReInit]: Loading, then Success, Error or
 * UnsupportedClient (which also sends [AppEvent.NeedUpgrade]).
 */
class ConfigurationRepository(
    private val configurationDataSource: ConfigurationDataSource,
    private val configurationStorage: ConfigurationStorage,
    private val featureManager: FeatureManager,
    private val sharedPreferenceHelper: SharedPreferenceHelper,
    val appEventsHelper: AppEventsHelper,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val loadMutex = Mutex()

    private val appStart = MutableStateFlow<AppStart>(AppStart.Loading)

    val stateFlow: StateFlow<ApplicationConfig> = configurationDataSource.config

    val userState: StateFlow<LoginState> = stateFlow
        .map { LoginState(it.user) }
        .stateIn(scope, SharingStarted.Eagerly, LoginState(stateFlow.value.user))

    private val language = MutableStateFlow(configurationStorage.locale.language)
    private val _userCountry = MutableStateFlow(configurationStorage.locale.country)
    val userCountry: StateFlow<String> = _userCountry.asStateFlow()

    /** Tasks rerun on each language change, by key; adding a key again replaces its task. */
    private val languageTasks = ConcurrentHashMap<String, (ConfigurationRepository) -> Flow<Boolean>>()

    val contactEmail: String
        get() = stateFlow.value.contactEmail

    init {
        appEventsHelper.events
            .filterIsInstance<ConfigEvent.ReInit>()
            .onEach { event -> event.result.complete(start(event.reloadRemoteConfig)) }
            .launchIn(scope)

        language
            .drop(1)
            .onEach { runLanguageTasks() }
            .launchIn(scope)

        scope.launch { start(applyRemoteFeatures = true) }
    }

    fun getAppStartFlow(): StateFlow<AppStart> = appStart.asStateFlow()

    fun getUserLanguage(): StateFlow<String> = language.asStateFlow()

    /** The user picked [languageCode]: the language tasks run again, and the link cache is cleared (MainActivityViewModel). */
    fun changeLanguage(languageCode: String) {
        language.value = languageCode
    }

    fun getSavedLocale(): Locale = configurationStorage.locale

    /**
     * A value the server sets for the feature wins over the local one.
     */
    fun isFeatureEnabled(identifier: FeatureIdentifier): Boolean =
        stateFlow.value.features[identifier.key] ?: featureManager.isFeatureEnabled(identifier)

    fun addTaskForLanguageChange(key: String, task: (ConfigurationRepository) -> Flow<Boolean>) {
        languageTasks[key] = task
    }

    fun getCustomerSupportUrl(): String? = stateFlow.value.customerSupportUrl

    /**
     * [path] on the host of the chosen site.
     */
    fun getWebViewUrl(path: String): String =
        sharedPreferenceHelper.fullHostAddress.removeSuffix("/") + "/" + path.removePrefix("/")

    /**
     * Returns whether the start ended in a state the app can show: Success, or UnsupportedClient
     * (the upgrade screen). Starts requested while one runs wait for it and then run again.
     */
    private suspend fun start(applyRemoteFeatures: Boolean): Boolean = loadMutex.withLock {
        appStart.value = AppStart.Loading
        when (val result = configurationDataSource.load(applyRemoteFeatures)) {
            is ConfigurationDataSource.LoadResult.Loaded -> {
                val locale = configurationStorage.locale
                _userCountry.value = locale.country
                language.value = locale.language
                appStart.value = AppStart.Success(
                    keepSplash = isFeatureEnabled(FeatureIdentifier.AppSetting.Splash),
                )
                true
            }
            ConfigurationDataSource.LoadResult.UnsupportedClient -> {
                appStart.value = AppStart.UnsupportedClient
                // Sent from its own coroutine: this may run inside the collector of the same
                // event flow (ReInit), which could not take the event while it waits here.
                scope.launch { appEventsHelper.events.emit(AppEvent.NeedUpgrade) }
                true
            }
            is ConfigurationDataSource.LoadResult.Failed -> {
                appStart.value = AppStart.Error
                false
            }
        }
    }

    private suspend fun runLanguageTasks() {
        languageTasks.forEach { (key, task) ->
            task(this)
                .catch { Timber.e(it, "Language change task %s failed", key) }
                .collect()
        }
    }
}
