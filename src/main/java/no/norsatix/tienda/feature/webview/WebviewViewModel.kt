package no.norsatix.tienda.feature.webview

import android.app.Application
import android.net.Uri
import android.webkit.CookieManager
import androidx.lifecycle.AndroidViewModel
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import no.norsatix.tienda.R
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.analytics.events.ScreenViewEvent
import no.norsatix.tienda.analytics.events.ScreenViewNavigationStyle
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.WebViewParam
import no.norsatix.tienda.core.deeplink.TiendaDeeplinkHandler
import no.norsatix.tienda.core.ui.RefreshFrontPageValue
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.usecase.address.DeliveryOptionsUseCase
import no.norsatix.tienda.feature.survey.postshopping.surveyDirection
import no.norsatix.tienda.feature.webview.model.WebViewEvents
import com.ramcosta.composedestinations.generated.destinations.HomeDestination

/**
 * Backs the in-app web view of [param]: the page to load and its title, the commands the page
 * sends through its script bridge, and the navigation that leaving the page leads to.
 */
class WebviewViewModel(
    application: Application,
    private val param: WebViewParam,
    private val appEventFlow: MutableSharedFlow<AppEvent<*>>,
    private val tiendaDeeplinkHandler: TiendaDeeplinkHandler,
    private val analyticsHelper: AnalyticsHelper,
    private val douc: DeliveryOptionsUseCase,
) : AndroidViewModel(application) {

    data class WebViewState(
        val url: String,
        val title: String,
    )

    /** What the page asked for through the script bridge. */
    sealed class WebCommand {
        data object Back : WebCommand()

        /**
         * Closes the web view; [inclusive] also leaves the flow the page finished, and a
         * [jsonUrl] opens the survey that follows.
         */
        data class Close(val inclusive: Boolean, val jsonUrl: String?) : WebCommand()

        /** Opens the link [navigation] inside the app. */
        data class Navigate(val navigation: String) : WebCommand()

        /** Opens [url] outside the app (payment and identification apps, the browser). */
        data class External(val url: String) : WebCommand()
    }

    private val _state = MutableStateFlow(WebViewState(url = param.webViewUrl, title = param.screenName))
    val state: StateFlow<WebViewState> = _state.asStateFlow()

    // The pending command stays until the screen has acted on it through onEvent.
    private val pendingCommand = MutableStateFlow<WebCommand?>(null)
    val commands: Flow<WebCommand?> = pendingCommand

    private val refreshCount = AtomicInteger()
    private val refreshRequests = MutableStateFlow<Int?>(null)

    /** A new value each time the page asks to be loaded again. */
    val refresh: Flow<Int?> = refreshRequests

    /** Script the page asked to run when the user comes back to it, e.g. from a payment app. */
    @Volatile
    var callBackString: String? = null
        private set

    private var lastTrackedUrl: String? = null
    private var checkoutFinished = false

    fun clearCallBackString() {
        callBackString = null
    }

    /** Lets the web view keep and send cookies, and writes the ones it holds to storage. */
    fun enableCookies() {
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            flush()
        }
    }

    /**
     * Null when this web view is no checkout; otherwise whether the checkout reached its last
     * page, after which leaving it goes past the cart as well.
     */
    fun isCheckoutFinished(): Boolean? =
        if (isCheckoutUrl(param.webViewUrl)) checkoutFinished else null

    /** Counts [url] as a screen view, once per page, and notes a finished checkout. */
    fun trackWebViewScreen(url: String) {
        if (isCheckoutUrl(param.webViewUrl) && isCheckoutDoneUrl(url)) checkoutFinished = true
        if (url == lastTrackedUrl) return
        lastTrackedUrl = url
        val screenName = getApplication<Application>().getString(R.string.analytics_screen_webview)
        analyticsHelper.setScreenName(screenName)
        analyticsHelper.track(
            ScreenViewEvent(
                screenName = screenName,
                screenExtraId = url,
                screenExtraName = param.screenName.ifEmpty { null },
                navigationStyle = ScreenViewNavigationStyle.FULL_SCREEN,
            ),
        )
    }

    fun onEvent(event: WebViewEvents) {
        // The command that led here has been acted on.
        pendingCommand.value = null
        when (event) {
            WebViewEvents.NavigateBack -> {
                appEventFlow.tryEmit(AppEvent.NeedRefresh(RefreshFrontPageValue.FROM_WEBVIEW))
                appEventFlow.tryEmit(AppEvent.PopBack)
            }
            WebViewEvents.NavigateInclusive -> {
                appEventFlow.tryEmit(AppEvent.NeedRefresh(RefreshFrontPageValue.FROM_WEBVIEW))
                appEventFlow.tryEmit(AppEvent.Navigate(Navigation.Direction(HomeDestination(), clearBackStack = true)))
            }
            is WebViewEvents.NavigateToSurvey -> appEventFlow.tryEmit(AppEvent.Navigate(Navigation.Direction(surveyDirection(event.jsonUrl))))
            is WebViewEvents.Navigate -> tiendaDeeplinkHandler.setDeeplink(event.navigation)
            WebViewEvents.Restart -> appEventFlow.tryEmit(AppEvent.RestartApp)
        }
    }

    /** A command from the page's script bridge. */
    internal fun onCommand(command: WebCommand, callBack: String? = null) {
        if (callBack != null) callBackString = callBack
        pendingCommand.value = command
    }

    /** The page asked to be loaded again. */
    internal fun requestRefresh() {
        refreshRequests.value = refreshCount.incrementAndGet()
    }

    private fun isCheckoutUrl(url: String): Boolean = CHECKOUT_SEGMENT in pathSegments(url)

    private fun isCheckoutDoneUrl(url: String): Boolean {
        val segments = pathSegments(url)
        val checkoutAt = segments.indexOf(CHECKOUT_SEGMENT)
        return checkoutAt >= 0 && segments.drop(checkoutAt + 1).any { it in CHECKOUT_DONE_SEGMENTS }
    }

    private fun pathSegments(url: String): List<String> = Uri.parse(url).pathSegments.orEmpty()

    private companion object {
        const val CHECKOUT_SEGMENT = "checkout"
        val CHECKOUT_DONE_SEGMENTS = setOf("complete", "completed", "confirmation", "success", "receipt")
    }
}
