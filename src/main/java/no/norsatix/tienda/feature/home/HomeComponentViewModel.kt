/*
 * Drives the home screen by feeding the home use case's results into the shared UI state, then
 * deriving from that state the header style, the list rows, one-off pop-up navigation and
 * scroll-to-top signals. Closing a tip adds its id to a flow that the use case receives.
 * Dismissals, refresh app events and explicit retries all restart the data flow and refresh the
 * cart. The header and list flows are shared eagerly with a replay of one, so a collector that
 * joins late still gets the latest value.
 */
package no.norsatix.tienda.feature.home

import androidx.lifecycle.viewModelScope
import com.ramcosta.composedestinations.generated.destinations.NotificationsPermissionDestination
import com.ramcosta.composedestinations.generated.destinations.SignupSurveyDestination
import no.norsatix.tienda.core.ui.model.UiEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import no.norsatix.tienda.R
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.analytics.events.ScreenViewEvent
import no.norsatix.tienda.analytics.events.ScreenViewNavigationStyle
import no.norsatix.tienda.api.changeValue
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.common.viewmodel.getAccessibilityAnnouncementString
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.ErrorListItem
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.product.ShopList
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.base.feature.model.FeatureIdentifier
import no.norsatix.tienda.data.repository.cart.CartService
import no.norsatix.tienda.data.repository.components.ComponentsRepository
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository
import no.norsatix.tienda.data.usecase.ShimmeringUseCase
import no.norsatix.tienda.data.usecase.configuration.ShowNotificationPermissionUseCase
import no.norsatix.tienda.data.usecase.home.HomeUseCase
import no.norsatix.tienda.data.usecase.list.BuyableListUseCase
import no.norsatix.tienda.feature.home.model.HomeComponentUiModel
import no.norsatix.tienda.feature.onboarding.OnboardingController

internal class HomeComponentViewModel(
    homeUseCase: HomeUseCase,
    shimmeringUseCase: ShimmeringUseCase,
    private val repository: ComponentsRepository,
    private val configurationRepository: ConfigurationRepository,
    private val cartAmountService: CartService,
    appEventFlow: MutableSharedFlow<AppEvent<*>>,
    analyticsHelper: AnalyticsHelper,
    val resourceHelper: ResourceHelper,
    private val notificationPermissionUseCase: ShowNotificationPermissionUseCase,
    private val onboardingController: OnboardingController,
    private val buyableListUseCase: BuyableListUseCase
) : BaseViewModel<HomeComponentUiModel>() {

    /**
     * Ids of tips closed in this session; the flow itself is handed to the home use case, and
     * closeTip appends to it without checking for duplicates.
     */
    private val closedTips = MutableStateFlow(emptyList<String>())

    /**
     * The one-slot buffer lets tryEmit in the init collectors succeed while a collector is still
     * handling the previous direction; with no replay, a value emitted when nobody collects is
     * lost.
     */
    val popUpScreen = MutableSharedFlow<Navigation.Direction>(
        extraBufferCapacity = 1,
    )

    val scrollToTop = MutableSharedFlow<Boolean>(
        extraBufferCapacity = 1,
    )

    /**
     * Loading and Other map to null, so the header keeps its last value instead of flickering
     * during a reload.
     */
    val showSearchBar = state
        .mapNotNull { uiModel ->
            when (uiModel) {
                is UiModel.Failed -> HomeHeader.None
                is UiModel.Loading -> null
                is UiModel.Other -> null
                is UiModel.Success -> when {
                    // Splash wins over the ForYouTab experiment, e.g. splash on and experiment on
                    // still gives None.
                    uiModel.data.showSplashScreen -> HomeHeader.None
                    configurationRepository
                        .isFeatureEnabled(FeatureIdentifier.Experiment.ForYouTab) -> HomeHeader.Profile
                    else -> HomeHeader.SearchBar
                }
            }
        }
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    private val dataFlow = dataFlow(
        homeUseCase(isSplash, closedTips)
            .map { home ->
                when (home) {
                    // Carries the previous data into Loading so a reload can keep showing the old
                    // items.
                    DataResult.Loading -> UiModel.Loading(uiState.value.data)
                    is DataResult.Error -> UiModel.Failed()
                    is DataResult.Success -> {
                        val model = home.data
                        // The accessibility announcement is built from the same items that become
                        // the list.
                        UiModel.Success(model, model.items.getAccessibilityAnnouncementString())
                    }
                }
            }
    )

    /**
     * Failed becomes a single error row; Loading shows the previous items if any, otherwise
     * shimmer placeholders.
     */
    val listItems = state
        .mapNotNull { uiModel ->
            when (uiModel) {
                is UiModel.Failed -> listOf(
                    ErrorListItem(resourceHelper.getString(R.string.data_status_generic_fail))
                )
                is UiModel.Loading -> uiModel.data?.items ?: shimmeringUseCase()
                is UiModel.Other -> emptyList()
                is UiModel.Success -> uiModel.data.items
            }
        }
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    init {
        // Refresh data when receiving corresponding app event
        appEventFlow
            .filterIsInstance<AppEvent.NeedRefresh>()
            .onEach { retry() }
            .launchIn(viewModelScope)

        // Picks at most one pop-up per Success state, by priority: onboarding first (handled here,
        // emitting nothing), then the survey, then the notification permission prompt.
        state
            .filterIsInstance<UiModel.Success<HomeComponentUiModel>>()
            .mapNotNull { success ->
                val homeModel = success.data
                when {
                    homeModel.onboarding != null -> {
                        onboardingController.triggerOnboarding(homeModel.onboarding)
                        null
                    }
                    homeModel.surveyId != null -> {
                        Navigation.Direction(
                            SignupSurveyDestination(homeModel.surveyId, R.string.analytics_screen_survey),
                        )
                    }
                    else -> {
                        // first() suspends this collector until the permission use case answers,
                        // and a false answer maps to null, which emits nothing.
                        notificationPermissionUseCase(homeModel.showPushNotificationDialogAgain)
                            .first()
                            .takeIf { showNotificationPermission -> showNotificationPermission }
                            ?.let { Navigation.Direction(NotificationsPermissionDestination(true)) }
                    }
                }
            }
            .distinctUntilChanged()
            .onEach { direction -> popUpScreen.tryEmit(direction) }
            .launchIn(viewModelScope)

        // distinctUntilChanged means a scroll is only signalled when the flag changes between
        // Success states, not on every reload.
        state
            .filterIsInstance<UiModel.Success<HomeComponentUiModel>>()
            .map { uiModelState -> uiModelState.data.scrollToTop }
            .distinctUntilChanged()
            .onEach { scroll -> scrollToTop.tryEmit(scroll) }
            .launchIn(viewModelScope)

        // Reads the splash setting once at construction, so the landing-page screen view is
        // tracked once per view model.
        if (isSplash) {
            analyticsHelper.track(
                ScreenViewEvent(
                    screenName = resourceHelper.getString(R.string.analytics_screen_landing_page),
                    navigationStyle = ScreenViewNavigationStyle.FULL_SCREEN,
                )
            )
        }
    }

    /**
     * A getter without a backing field, so the earlier initializers can use it; each read queries
     * the configuration again.
     */
    private val isSplash: Boolean
        get() = configurationRepository.isFeatureEnabled(FeatureIdentifier.AppSetting.Splash)

    override fun onEvent(event: UiEvent) = Unit

    /**
     * Records the tip locally first; the dismiss URL is only sent when it is non-blank, and a
     * failure of that call does not undo the local close.
     */
    fun closeTip(id: String, url: String?) {
        closedTips.changeValue { it.toMutableList().apply { add(id) } }
        if (!url.isNullOrBlank()) {
            viewModelScope.launch { repository.sendDismissUrl(url) }
        }
    }

    /**
     * A null URL does nothing. Otherwise the dismissal is sent before retry, inside the same
     * coroutine, so the reload starts only after the request returns.
     */
    fun dismissal(dismissUrl: String?) {
        dismissUrl ?: return
        viewModelScope.launch {
            repository.sendDismissUrl(dismissUrl)
            retry()
        }
    }

    fun addListToCart(list: ShopList) = buyableListUseCase.addToCart(list)
    fun removeListFromCart(list: ShopList) = buyableListUseCase.removeFromCart(list)

    /**
     * Restarts the home data flow and also refreshes the cart, so both stay in step after refresh
     * events and dismissals.
     */
    override fun retry() {
        dataFlow.retry()
        cartAmountService.updateCart()
    }
}
