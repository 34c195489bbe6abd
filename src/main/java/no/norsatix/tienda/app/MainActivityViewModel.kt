/*
 * Turns configuration start-up results, shared app events, deeplinks and cart updates into the
 * flows the main activity observes. App-start results from the configuration repository run
 * through setUp on success and land in _appStart, which drives both appStart and the bottomBar tab
 * list. The shared appEventFlow is read for navigation, pop-back, restart and onboarding events,
 * and is also written to with SplashState, ReInit and PushOpened events. All navigation is
 * funnelled through one buffered channel, so each item is consumed once, and deeplinks are held
 * back until the first successful start.
 */
package no.norsatix.tienda.app

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.ramcosta.composedestinations.generated.destinations.AccountDestination
import com.ramcosta.composedestinations.generated.destinations.CartDestination
import com.ramcosta.composedestinations.generated.destinations.ForYouDestination
import com.ramcosta.composedestinations.generated.destinations.HomeDestination
import com.ramcosta.composedestinations.generated.destinations.OnboardingDestination
import no.norsatix.tienda.feature.onboarding.OnboardingController
import com.ramcosta.composedestinations.generated.destinations.ProductsDestination
import com.ramcosta.composedestinations.generated.destinations.RecipesDestination
import com.belretec.messenger.support.UnsupportedClientScreenDestination
import com.belretec.messenger.support.CrashKeyRecorder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.setCustomKeys
import com.google.firebase.perf.FirebasePerformance

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import no.norsatix.tienda.R.string
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.analytics.events.AppLifecycleEvent
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.UserStatusListener
import no.norsatix.tienda.core.common.ui.util.darkmode.DarkModeHelper
import no.norsatix.tienda.core.common.ui.util.formatter.PriceFormatter
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.deeplink.TiendaDeeplinkHandler
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.config.AppStart
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.model.event.ConfigEvent
import no.norsatix.tienda.data.model.event.PushEvent
import no.norsatix.tienda.data.repository.notifications.NotificationsRepository
import no.norsatix.tienda.data.mapper.toCartBadge
import no.norsatix.tienda.data.repository.base.feature.model.FeatureIdentifier
import no.norsatix.tienda.data.repository.cart.CartService
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository
import no.norsatix.tienda.data.repository.user.UserRepository
import no.norsatix.tienda.data.repository.util.BuildHelper
import no.norsatix.tienda.feature.base.BottomBarDestination

import se.mathem.mathem.R

import timber.log.Timber

/**
 * appEventFlow is injected and shared, so this class both collects from it in init and emits into
 * it from the app-start collector, retry and pushOpened.
 */
class MainActivityViewModel(
    applicationContext: Application,
    private val configurationRepository: ConfigurationRepository,
    private val tiendaDeeplinkHandler: TiendaDeeplinkHandler,
    private val analyticsHelper: AnalyticsHelper,
    userRepository: UserRepository,
    notificationsRepository: NotificationsRepository,
    userStatusListener: UserStatusListener,
    private val appEventFlow: MutableSharedFlow<AppEvent<*>>,
    private val deepLinker: DeepLinker,
    cartService: CartService,
    private val resourceHelper: ResourceHelper,
    darkModeHelper: DarkModeHelper,
) : AndroidViewModel(applicationContext) {

    val darkMode = darkModeHelper.darkMode

    /**
     * Without replay, an emission made while nothing collects is dropped, and the buffer of 10
     * lets tryEmit succeed for bursts while a collector is slow.
     */
    val popBack = MutableSharedFlow<Unit>(replay = 0, extraBufferCapacity = 10)
    /**
     * Carries the restart request raised by AppEvent.RestartApp; with no replay, a request made
     * while nothing collects is lost.
     */
    val restartApp = MutableSharedFlow<Boolean>(replay = 0, extraBufferCapacity = 1)
    /**
     * Replay of 1 hands a collector that subscribes late the most recent badge at once.
     */
    val cartStateBadge = MutableSharedFlow<CartBadge>(replay = 1, extraBufferCapacity = 10)

    /**
     * Shared eagerly with replay 1, so when bottomBar switches to this flow it gets the current
     * user straight away instead of waiting for the next change.
     */
    private val userStateFlow = configurationRepository.userState
        .map { it.loggedInUser }
        .shareIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            replay = 1,
        )

    /**
     * Each Navigation sent here is received by exactly one collector; if navigation is collected
     * more than once, the items are split between the collectors rather than copied to each.
     */
    private val _navigationChannel = Channel<Navigation>(Channel.BUFFERED)
    val navigation: Flow<Navigation>
        get() = _navigationChannel.receiveAsFlow()

    /**
     * Replay of 1 keeps the latest start state for bottomBar, which may subscribe after the value
     * was emitted.
     */
    private val _appStart = MutableSharedFlow<AppStart>(replay = 1, extraBufferCapacity = 1)
    /**
     * Reads AppStart.Loading until the first emission, and because it starts eagerly it follows
     * _appStart even while no UI collects it.
     */
    val appStart = _appStart
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = AppStart.Loading,
        )

    /**
     * Only a Success whose keepSplash is false lets the tabs through; each such value restarts the
     * user collection, and every user change rebuilds the list. The feature flag is read at each
     * rebuild rather than observed, so a flag change shows only on the next user or start
     * emission.
     */
    val bottomBar: Flow<List<BottomBarDestination>> =
        _appStart
            .filter { it is AppStart.Success && !it.keepSplash }
            .flatMapLatest {
                userStateFlow
            }.map { storedUser ->
                if (getShowFavoritesTab()) {
                    // With the ForYou experiment on there are five tabs, cart comes last, and
                    // there is no account tab.
                    arrayListOf(
                        BottomBarDestination(
                            destination = HomeDestination,
                            iconRes = R.drawable.ic_home_rounded_outline,
                            title = resourceHelper.getString(string.tab_home_title),
                        ),
                        BottomBarDestination(
                            destination = ForYouDestination,
                            iconRes = R.drawable.ic_automatic_ai_rounded_outline,
                            title = getSegmentedForYouTabName(),
                        ),
                        BottomBarDestination(
                            destination = ProductsDestination,
                            iconRes = R.drawable.ic_grocery_rounded_outline,
                            title = resourceHelper.getString(string.menu_products),
                        ),
                        BottomBarDestination(
                            destination = RecipesDestination,
                            iconRes = R.drawable.ic_cutlery_rounded_filled,
                            title = resourceHelper.getString(string.menu_recipes),
                        ),
                        BottomBarDestination(
                            destination = CartDestination,
                            iconRes = R.drawable.ic_shopping_cart_rounded_outline,
                            title = resourceHelper.getString(string.cart),
                        ),
                    )
                } else {
                    // Without the experiment, the account tab comes last and shows the user's
                    // first name, or the sign-in label when there is no user or the name is null.
                    arrayListOf(
                        BottomBarDestination(
                            destination = HomeDestination,
                            iconRes = R.drawable.ic_home_rounded_outline,
                            title = resourceHelper.getString(string.tab_home_title),
                        ),
                        BottomBarDestination(
                            destination = ProductsDestination,
                            iconRes = R.drawable.ic_grocery_rounded_outline,
                            title = resourceHelper.getString(string.menu_products),
                        ),
                        BottomBarDestination(
                            destination = CartDestination,
                            iconRes = R.drawable.ic_shopping_cart_rounded_outline,
                            title = resourceHelper.getString(string.cart),
                        ),
                        BottomBarDestination(
                            destination = RecipesDestination,
                            iconRes = R.drawable.ic_cutlery_rounded_filled,
                            title = resourceHelper.getString(string.menu_recipes),
                        ),
                        BottomBarDestination(
                            destination = AccountDestination,
                            iconRes = R.drawable.ic_account_circle_rounded_outline,
                            title = storedUser?.firstName
                                ?: resourceHelper.getString(string.menu_sign_in),
                        ),
                    )
                }
            }

    /**
     * Reads the flag at call time, so the result is not updated if the flag changes later.
     */
    fun isSplashShown() = configurationRepository.isFeatureEnabled(FeatureIdentifier.AppSetting.Splash)

    init {
        // send suspends when the channel buffer is full, which pauses handling of every later
        // event in this collector until space frees up.
        appEventFlow.onEach {
            when (it) {
                is AppEvent.NeedUpgrade -> {
                    // The order matters: pop the current screen, mark the start as
                    // UnsupportedClient (bottomBar's filter drops it, so the last tabs stay), then
                    // navigate with the back stack cleared.
                    popBack.tryEmit(Unit)
                    _appStart.tryEmit(AppStart.UnsupportedClient)
                    _navigationChannel.send(
                        Navigation.Direction(UnsupportedClientScreenDestination.createRoute(true), clearBackStack = true),
                    )
                }
                is AppEvent.Navigate -> _navigationChannel.send(it.navigate)
                is AppEvent.PopBack -> popBack.tryEmit(Unit)
                is AppEvent.RestartApp -> restartApp.tryEmit(true)
                is OnboardingController.ShowOnboarding -> _navigationChannel.send(Navigation.Direction(OnboardingDestination(it.onboarding)))
                else -> {}
            }
        }.launchIn(viewModelScope)

        // Deeplinks are only handled once the app has started successfully
        flow {
            // Suspends until the first Success only; later non-success values do not stop
            // deeplinks once they are flowing.
            configurationRepository.getAppStartFlow()
                .filter { it is AppStart.Success }
                .first()
            emitAll(tiendaDeeplinkHandler.deeplinkNavigation)
        }
            .onEach {
                _navigationChannel.send(it)
                // Runs only after send returns, so the deeplink is cleared only once its
                // navigation has been queued in the channel.
                tiendaDeeplinkHandler.clearDeeplink()
            }
            .launchIn(viewModelScope)

        // drop(1) skips the first emission, so deepLinker.clear runs only for the language values
        // that follow it.
        configurationRepository.getUserLanguage()
            .drop(1)
            .onEach { deepLinker.clear() }
            .launchIn(viewModelScope)

        // Example: Success with keepSplash true runs setUp, is stored in _appStart (bottomBar
        // ignores it) and produces SplashState(true); Error skips setUp and produces
        // SplashState(false). setUp runs again on every Success.
        configurationRepository.getAppStartFlow()
            .onEach { config ->
                val keepSplash = if (config is AppStart.Success) {
                    setUp()
                    config.keepSplash
                } else {
                    false
                }
                // _appStart is updated before the SplashState event goes out.
                _appStart.tryEmit(config)
                appEventFlow.tryEmit(AppEvent.SplashState(keepSplash))
            }.launchIn(viewModelScope)

        val cartState = cartService.cartState
        // The previous badge value is passed on to the next cart update
        var badgeValue = -1
        // badgeValue lives in this closure, so each cart update is mapped using the badge count
        // produced by the previous update. The first update starts from -1: no earlier count.
        cartState.mapNotNull {
            // Trace: the first update is mapped with -1; if its badge holds 3, the next update is
            // mapped with 3.
            val badge = it.toCartBadge(resourceHelper, badgeValue)
            badgeValue = badge.badgeValue
            cartStateBadge.tryEmit(badge)
        }.launchIn(viewModelScope)
    }

    fun retry() {
        // Sets Loading first, waits 100 ms, then asks for a re-init without reloading remote
        // config, and waits for whoever handles ReInit to complete its result.
        viewModelScope.launch {
            _appStart.tryEmit(AppStart.Loading)
            delay(100)
            val reInit = ConfigEvent.ReInit(
                reloadRemoteConfig = false,
            ).also {
                appEventFlow.tryEmit(
                    it,
                )
            }
            val result = reInit.result.await()
            // Only a failed re-init writes Error here; on success nothing is emitted, so _appStart
            // stays Loading until another emission, such as one from the app-start collector,
            // replaces it.
            if (!result) {
                _appStart.tryEmit(AppStart.Error)
            }
        }
    }

    private fun changeCurrencyLocale(configurationRepository: ConfigurationRepository) {
        // Sets the global price locale from the saved locale, so every later price format follows
        // it.
        PriceFormatter.setPriceLocale(configurationRepository.getSavedLocale())
    }

    fun isUserLoggedIn(): Boolean {
        // Reads the current user state synchronously rather than observing changes.
        return configurationRepository.userState.value.isLoggedIn
    }

    private fun getShowFavoritesTab(): Boolean {
        return configurationRepository.isFeatureEnabled(FeatureIdentifier.Experiment.ForYouTab)
    }

    /**
     * Picks one of two string resources depending on BuildHelper.isMathem, and formats either one
     * with the build flavor.
     */
    private fun getSegmentedForYouTabName(): String {
        val buildHelper = BuildHelper

        return if (buildHelper.isMathem()) {
            resourceHelper.getString(string.common_label_for_you_sv, buildHelper.getFlavor())
        } else {
            resourceHelper.getString(string.common_label_for_you_no, buildHelper.getFlavor())
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Records the Kill lifecycle event when the view model is cleared.
        analyticsHelper.track(
            AppLifecycleEvent(AppLifecycleEvent.Event.Kill),
        )
    }

    private fun changeCurrencyFlow(
        model: MainActivityViewModel,
        configurationRepository: ConfigurationRepository,
    ) = flow {
        model.changeCurrencyLocale(configurationRepository = configurationRepository)
        emit(true)
    }

    private fun initFirebaseFlow(
        model: MainActivityViewModel,
        configurationRepository: ConfigurationRepository,
    ) = flow {
        model.initFirebase(configurationRepository = configurationRepository)
        emit(true)
    }

    private fun initFirebase(configurationRepository: ConfigurationRepository) {
        // Writes the saved locale's country and language to both Performance attributes and
        // Crashlytics keys; any exception is only logged, so start-up goes on without them.
        try {
            FirebasePerformance.getInstance()
                .putAttribute("Country", configurationRepository.getSavedLocale().country)
            FirebasePerformance.getInstance()
                .putAttribute("Language", configurationRepository.getSavedLocale().language)
            FirebaseCrashlytics.getInstance().setCustomKeys {
                key("Country", configurationRepository.getSavedLocale().country)
                key("Language", configurationRepository.getSavedLocale().language)
            }
        } catch (exception: Exception) {
            Timber.e(exception, "Failed to add performance attributes")
        }
    }

    private suspend fun setUp() {
        // The current locale is applied right away, then both steps are registered under
        // "currency" and "performance" so they run again with the repository passed in when the
        // language changes.
        changeCurrencyLocale(configurationRepository)
        initFirebase(configurationRepository)
        configurationRepository.addTaskForLanguageChange(
            "currency",
            {
                changeCurrencyFlow(
                    model = this,
                    configurationRepository = it,
                )
            },
        )
        configurationRepository.addTaskForLanguageChange(
            "performance",
            {
                initFirebaseFlow(
                    model = this,
                    configurationRepository = it,
                )
            },
        )
    }

    fun pushOpened(surveyUrlToLaunch: String) {
        // PushOpened goes onto the shared flow; this class's own collector drops it in its else
        // branch.
        appEventFlow.tryEmit(PushEvent.PushOpened(surveyUrlToLaunch))
    }

    companion object {
        /** The crash keys of the configuration: the saved locale's country and language. */
        internal fun applyCrashKeys(configurationRepository: ConfigurationRepository, recorder: CrashKeyRecorder) {
            // These are the same two keys initFirebase sets, but written through the recorder
            // instead of directly to Crashlytics.
            recorder.setCustomKey("Country", configurationRepository.getSavedLocale().country)
            recorder.setCustomKey("Language", configurationRepository.getSavedLocale().language)
        }
    }
}
