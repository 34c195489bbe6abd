/*
 * Shows a web page inside a Compose screen with a toolbar, a loading overlay and a retryable error
 * view, and sends the page's links to native handlers where needed. WebViewScreen keeps the
 * WebView in remembered state once the AndroidView factory builds it through initWebView.
 * LaunchedEffects then load the view model's URL and any pushed URL, and act on view-model
 * commands and refresh requests. Each URL load goes through the WebView.loadUrl extension, which
 * enables cookies, adds headers only for the app's own domain and reports the URL for tracking.
 * Link taps pass through shouldOverrideUrl, which keeps most http(s) pages in the view and hands
 * vipps, BankID, tel: and mailto: links to other handlers.
 */
package no.norsatix.tienda.feature.webview.ui

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.MailTo
import android.net.Uri
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.ramcosta.composedestinations.result.ResultBackNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.api.util.ApiUtil
import no.norsatix.tienda.api.util.RequestHelper
import no.norsatix.tienda.app.navigation.model.WebViewParam
import no.norsatix.tienda.core.common.ui.compose.components.CellLoading
import no.norsatix.tienda.core.common.ui.compose.components.ErrorRetry
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.theme.SystemUiColors
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.TiendaLifecycleObserver
import no.norsatix.tienda.core.common.ui.extensions.findActivity
import no.norsatix.tienda.core.common.ui.util.NavigationUtil
import no.norsatix.tienda.core.common.ui.util.UiUtil
import no.norsatix.tienda.core.common.ui.util.WebViewInitializer
import no.norsatix.tienda.core.common.ui.util.darkmode.DarkModeHelper
import no.norsatix.tienda.core.helper.BankIDSeHelper
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.helper.VippsHelper
import no.norsatix.tienda.feature.webview.WebviewPushViewModel
import no.norsatix.tienda.feature.webview.WebviewViewModel
import no.norsatix.tienda.feature.webview.model.WebViewEvents
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf
import timber.log.Timber

/**
 * Builds the screen from the view model's state, commands and refresh flows. onEvent defaults to
 * the view model's own handler, so navigation requests go back through the view model unless a
 * caller passes another lambda.
 */
@Composable
fun WebViewScreen(
    args: WebViewParam,
    resultNavigator: ResultBackNavigator<Boolean>,
    @StringRes statusCode: Int = R.string.analytics_screen_webview,
    viewModel: WebviewViewModel = koinViewModel { parametersOf(args) },
    pushModel: WebviewPushViewModel = koinViewModel(),
    vippsHelper: VippsHelper = koinInject(),
    bankIdSeHelper: BankIDSeHelper = koinInject(),
    resourceHelper: ResourceHelper = koinInject(),
    onEvent: (WebViewEvents) -> Unit = viewModel::onEvent
) {
    val context = LocalContext.current
    val activity = context.findActivity()
    // Set only by the WebViewClient's page callbacks and by the retry action.
    var showLoading by remember { mutableStateOf(false) }
    // Stays null until the AndroidView factory runs, so effects that fire earlier do nothing
    // through the safe calls.
    var webView: WebView? by remember { mutableStateOf(null) }
    // A non-null value shows ErrorState over the page. onPageStarted resets it to null.
    var errorMessage: String? by remember { mutableStateOf(null) }
    // Starts as an empty string, which the effect below skips as blank.
    val pushUrl by pushModel.urlChannel.collectAsState("")
    val state = viewModel.state.collectAsState()

    // Keyed on the URL, so each new pushed URL loads once. The same URL pushed again does not
    // restart the effect.
    LaunchedEffect(pushUrl) {
        if (pushUrl.isNotBlank())
            webView?.loadUrl(viewModel, pushUrl)
    }

    // Runs first while webView is null and loads nothing. It restarts once the factory stores the
    // view, then loads state.value.url. Any later change to the state value, including a
    // title-only change, loads the URL again.
    LaunchedEffect(state.value, webView) {
        webView?.loadUrl(viewModel, state.value.url)
    }

    // On resume, a pending JavaScript callback runs once. On pause, cookies are enabled through
    // the view model.
    TiendaLifecycleObserver(
        onResume = { webView?.let { runCallBackString(viewModel, it) } },
        onPause = { viewModel.enableCookies() }
    )

    SystemUiColors()

    val webViewBackgroundColor = TiendaTheme.semanticColors.background.primary
    Scaffold(
        topBar = {
            TiendaToolBarWithBackButton(
                onBackPressed = {
                    if (viewModel.isCheckoutFinished() == true) {
                        onEvent(WebViewEvents.NavigateInclusive)
                    } else {
                        onEvent(WebViewEvents.NavigateBack)
                    }
                },
                title = state.value.title,
                backgroundColor = webViewBackgroundColor
            )
        },
        containerColor = webViewBackgroundColor,
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { innerPadding ->
        Box(
            modifier = Modifier.padding(innerPadding)
        ) {
            // Converted to an ARGB Int because setBackgroundColor takes a platform color. The page
            // area uses the secondary background, while the toolbar and scaffold use the primary
            // one.
            val backgroundColor = TiendaTheme.semanticColors.background.secondary.toArgb()
            // The factory builds the WebView once and stores it through also. This restarts the
            // effect keyed on webView.
            AndroidView(
                factory = { ctx ->
                    initWebView(
                        activity = activity,
                        viewModel = viewModel,
                        vippsHelper = vippsHelper,
                        bankIdSeHelper = bankIdSeHelper,
                        args = args,
                        context = ctx,
                        bgColor = backgroundColor,
                        onLoading = { isLoading -> showLoading = isLoading },
                        onError = { isError, error ->
                            errorMessage = if (isError) {
                                // Example: ERROR_CONNECT with description D gives the no-internet
                                // string, a newline, then D. A null error gives only the
                                // generic-fail string, because listOfNotNull drops the null
                                // description.
                                val errorCode = error?.errorCode
                                listOfNotNull(
                                    when (errorCode) {
                                        WebViewClient.ERROR_HOST_LOOKUP,
                                        WebViewClient.ERROR_CONNECT -> {
                                            resourceHelper.getString(R.string.data_status_no_internet)
                                        }
                                        else -> resourceHelper.getString(R.string.data_status_generic_fail)
                                    },
                                    error?.description
                                ).joinToString("\n")
                            } else {
                                // onPageStarted reports false here, so a load that starts hides
                                // any earlier error view.
                                null
                            }
                        }
                    ).also { webView = it }
                }
            )
            // Drawn after the AndroidView inside the Box, so the spinner and error view sit on top
            // of the web content.
            if (showLoading) {
                CellLoading()
            }
            errorMessage?.let { message ->
                ErrorState(
                    message,
                    resourceHelper
                ) {
                    // Shows the spinner at once rather than waiting for onPageStarted. The reload
                    // repeats the current page, and its onPageStarted then clears the error.
                    showLoading = true
                    webView?.reload()
                }
            }
        }
    }

    // Each command is acted on once, not again on every recomposition.
    val command = viewModel.commands.collectAsState(initial = null).value
    // The effect restarts only when the command changes. Initial null falls to the else branch,
    // and a command equal to the previous one does not run again.
    LaunchedEffect(command) { when (command) {
        WebviewViewModel.WebCommand.Back -> if (viewModel.isCheckoutFinished() == true) onEvent(WebViewEvents.NavigateInclusive) else onEvent(WebViewEvents.NavigateBack)
        is WebviewViewModel.WebCommand.Close -> {
            // Close sends the back navigation first. If jsonUrl is non-empty, NavigateToSurvey
            // follows, so two events go out in that order.
            if (command.inclusive) {
                onEvent(WebViewEvents.NavigateInclusive)
            } else {
                onEvent(WebViewEvents.NavigateBack)
            }
            if (!command.jsonUrl.isNullOrEmpty()) {
                onEvent(WebViewEvents.NavigateToSurvey(command.jsonUrl))
            }
        }
        is WebviewViewModel.WebCommand.Navigate -> {
            onEvent(WebViewEvents.Navigate(command.navigation))
        }
        is WebviewViewModel.WebCommand.External -> handleWebCommandExternal(activity, context, vippsHelper, bankIdSeHelper, command.url)
        else -> { /* ignore */ }
    } }

    // refresh to force reload, once per request
    val refresh = viewModel.refresh.collectAsState(initial = null).value
    // The initial null is skipped. Each new refresh value reloads whatever page the WebView is
    // showing.
    LaunchedEffect(refresh) {
        if (refresh != null) webView?.reload()
    }
}

/**
 * Fills the whole area with the WebView's secondary background, so the failed page beneath is
 * hidden while the retry is offered.
 */
@Composable
private fun ErrorState(
    message: String,
    resourceHelper: ResourceHelper,
    onRetry: () -> Unit
) {
    ErrorRetry(
        message,
        resourceHelper,
        Modifier
            .fillMaxSize()
            .background(TiendaTheme.semanticColors.background.secondary),
        onRetry,
        resourceHelper.getString(R.string.common_ops)
    )
}

/**
 * The checks run in order: a "vipps" prefix first, then the BankID test. Anything else is opened
 * outside the app through NavigationUtil.
 */
private fun handleWebCommandExternal(activity: ComponentActivity, context: Context, vippsHelper: VippsHelper, bankIdSeHelper: BankIDSeHelper, url: String) {
    when {
        url.startsWith("vipps") -> handleVipps(activity, vippsHelper, url)
        url.isSwedishBankIdUrl() -> handleBankID(activity, bankIdSeHelper, url)
        else -> NavigationUtil.openExternalUrlWithoutTiendaApp(context, url)
    }
}

private fun handleVipps(
    activity: ComponentActivity,
    vippsHelper: VippsHelper,
    vippsUrl: String
) {
    // Failures come back from the helper as a description, shown in an alert with no title.
    vippsHelper.startVipps(activity, vippsUrl) { description ->
        UiUtil.showSimpleAlert(activity, null, description)
    }
}
private fun handleBankID(
    activity: ComponentActivity,
    bankIDSeHelper: BankIDSeHelper,
    bankIdUrl: String
) {
    // Failures from this helper carry both a title and a description for the alert.
    bankIDSeHelper.startBankID(activity, bankIdUrl) { title, description ->
        UiUtil.showSimpleAlert(activity, title, description)
    }
}

/**
 * Wraps the WebView's current user agent with a device type. If R.bool.isTablet is false, takeIf
 * keeps Phone. If it is true, takeIf yields null and the elvis picks Tablet.
 */
private fun getUserAgent(context: Context, webView: WebView): String {
    @Suppress("DEPRECATION")
    val userAgentString = webView.settings.userAgentString
    val customWebUserAgent = RequestHelper.getCustomWebUserAgent(
        userAgentString,
        RequestHelper.DeviceType.Phone.takeIf { !context.resources.getBoolean(R.bool.isTablet) }
        ?: RequestHelper.DeviceType.Tablet
    )

    Timber.d("UA: %s", customWebUserAgent)

    return customWebUserAgent
}

/**
 * Creates a full-size WebView through WebViewInitializer. Overscroll stays enabled when args is
 * null or its flag is false. The view is set up with theme, settings, a client routing page events
 * to the callbacks, and a JavaScript bridge.
 */
@SuppressLint("SetJavaScriptEnabled")
private fun initWebView(
    activity: ComponentActivity,
    viewModel: WebviewViewModel,
    vippsHelper: VippsHelper,
    bankIdSeHelper: BankIDSeHelper,
    args: WebViewParam?,
    context: Context,
    bgColor: Int,
    onLoading: (Boolean) -> Unit,
    onError: (Boolean, WebResourceError?) -> Unit
): WebView {
    return WebViewInitializer.createWebView(
        context = context,
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ),
        disableOverscroll = args?.disableOverScroll ?: false
    ).apply {
        setBackgroundColor(bgColor)

        // Forced dark is applied only when the app is in dark mode and the installed WebView
        // supports each feature. The strategy lets a page that offers its own dark theme use it
        // instead of having its colors inverted.
        if (shouldSetDarkMode(activity)) {
            if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
                WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_ON)
            }
            if (WebViewFeature.isFeatureSupported("FORCE_DARK_STRATEGY")) {
                WebSettingsCompat.setForceDarkStrategy(settings, WebSettingsCompat.DARK_STRATEGY_WEB_THEME_DARKENING_ONLY)
            }
        }

        // Basic WebView settings
        @Suppress("SetJavaScriptEnabled")
        settings.javaScriptEnabled = true
        // getUserAgent reads this view's current string, so the custom value is derived from the
        // WebView's default one.
        settings.userAgentString = getUserAgent(context, this)

        // - disable webview zoom buttons
        settings.builtInZoomControls = false
        settings.displayZoomControls = false

        webViewClient = object: WebViewClient() {
            // Each page start shows the spinner and clears any earlier error.
            override fun onPageStarted(view: WebView, urlString: String, favicon: Bitmap?) {
                super.onPageStarted(view, urlString, favicon)
                onLoading(true)
                onError(false, null)
            }
            override fun onPageFinished(view: WebView, url: String) {
                // Only hides the spinner. Any error set by onReceivedError stays in place.
                onLoading(false)
            }

            // A null request passes the check below, because != false accepts null, so it is
            // treated as a main-frame failure.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // Only the page itself failing shows the error page, not one of its images or scripts.
                if (request?.isForMainFrame != false) onError(true, error)
            }

            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                return super.shouldInterceptRequest(view, request)
            }

            // Returning true stops the WebView from loading the URL itself. Both overloads,
            // request-based and string-based, share one decision.
            override fun shouldOverrideUrlLoading(
                view: WebView, request: WebResourceRequest
            ): Boolean {
                val url = request.url.toString()
                // this@apply is the WebView being built, so follow-up loads go through the
                // header-adding extension on that same view.
                return shouldOverrideUrl(activity, this@apply, viewModel, vippsHelper, bankIdSeHelper, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return shouldOverrideUrl(activity, this@apply, viewModel, vippsHelper, bankIdSeHelper, url)
            }
        }
        // Exposes a FunctionCallInterceptor built with the view model to page JavaScript under the
        // name AndroidMessageHandler.
        addJavascriptInterface(FunctionCallInterceptor(viewModel), "AndroidMessageHandler")
    }
}

/**
 * Matches only at the end of the string. "a.pdf" and "a.pdf?dl" match, while "a.pdf?x=1" and
 * "A.PDF" do not.
 */
private fun String.isPdfDocument(): Boolean = this.endsWith(".pdf") || this.endsWith(".pdf?dl")

/**
 * True for any host ending in app.bankid.com, subdomains included, or for any string starting with
 * "bankid". A URL with no host fails the first test.
 */
private fun String.isSwedishBankIdUrl(): Boolean = Uri.parse(this).host?.endsWith("app.bankid.com") == true || this.startsWith("bankid")

@SuppressLint("SetJavaScriptEnabled")
private fun WebView.loadUrl(viewModel: WebviewViewModel, url: String) {
    viewModel.enableCookies()
    val headers = RequestHelper.getWebViewHeaders()
    // Let webview send cookies set from other domains
    CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
    // - only add headers (session data) for tienda domains
    val isOursDomain = RequestHelper.isUrlWithinOurDomain(ApiUtil.getFullHostUrl(context), url)
    // Session headers go only to URLs inside the app's own domain. Other hosts load without them.
    if (isOursDomain) {
        Timber.d("Webview url: $url, headers :${headers.keys}")
        @Suppress("DEPRECATION")
        this.loadUrl(url, headers)
    } else {
        Timber.w("Webview loading URL not within domain: $url")
        this.loadUrl(url)
    }
    Timber.d("cookie content present: ${CookieManager.getInstance().getCookie(url) != null}")

    // The cookie is read just after the load is started, so it reflects cookies already stored for
    // the URL. If it contains "_auth_sessionid", the whole cookie string is stored and a Restart
    // event is sent.
    if (url.startsWith("https://login")) {
        val sessionCookie = CookieManager.getInstance().getCookie(url)
        if (sessionCookie?.contains("_auth_sessionid") == true) {
            val cookie = CookieManager.getInstance().getCookie(url)
            RequestHelper.storeOktaToken(cookie)
            viewModel.onEvent(WebViewEvents.Restart)
        }
    }
    Timber.d("url: $url - cookies present: ${CookieManager.getInstance()?.getCookie(url) != null}")
    // Every load made through here is reported, including follow-ups from link taps.
    viewModel.trackWebViewScreen(url)
}

/**
 * Runs the pending script once and clears it, so a later resume does not repeat it. Nothing
 * happens when no callback is pending.
 */
private fun runCallBackString(viewModel: WebviewViewModel, webView: WebView) {
    viewModel.callBackString?.let { callbackString ->
        webView.evaluateJavascript(callbackString, null)
        viewModel.clearCallBackString()
    }
}

/**
 * Returns true for every matched scheme, so the WebView itself handles only the URLs that fall to
 * else. The BankID check comes first, so an https link on an app.bankid.com host goes to the
 * BankID handler rather than the http branch.
 */
private fun shouldOverrideUrl(
    activity: ComponentActivity,
    webView: WebView,
    viewModel: WebviewViewModel,
    vippsHelper: VippsHelper,
    bankIdSeHelper: BankIDSeHelper,
    urlPostLoad: String
): Boolean {
    Timber.d("shouldOverrideUrl: %s", urlPostLoad)
    return when {
        urlPostLoad.isSwedishBankIdUrl() -> {
            handleBankID(activity, bankIdSeHelper, urlPostLoad)
            true
        }
        urlPostLoad.startsWith("http:") || urlPostLoad.startsWith("https:") -> {
            when {
                (Uri.parse(urlPostLoad).host?.endsWith("youtube.com") == true || urlPostLoad.isPdfDocument()) -> {
                    NavigationUtil.openExternalUrlWithoutTiendaApp(activity, urlPostLoad)
                }
                else -> {
                    webView.loadUrl(viewModel, urlPostLoad)
                }
            }
            true
        }
        urlPostLoad.startsWith("vipps") -> {
            handleVipps(activity, vippsHelper, urlPostLoad)
            true
        }
        urlPostLoad.startsWith("tel:") -> {
            // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
            val callIntent = Intent(Intent.ACTION_DIAL)
            callIntent.data = Uri.parse(urlPostLoad)
            fun showNotCallSupported() {
                UiUtil.showToast(activity, R.string.not_a_call_device)
            }
            try {
                activity.startActivity(callIntent)
                true
            } catch (e: ActivityNotFoundException) {
                showNotCallSupported()
                true
            }
        }
        MailTo.isMailTo(urlPostLoad) -> {
            val mailTo: MailTo = MailTo.parse(urlPostLoad)
            val emailIntent = Intent(Intent.ACTION_SENDTO)
            emailIntent.data = Uri.parse("mailto:")
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(mailTo.to))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, mailTo.subject)
            emailIntent.putExtra(Intent.EXTRA_TEXT, mailTo.body)
            try {
                activity.startActivity(emailIntent)
                return true
            } catch (e: java.lang.Exception) {
                return true
            }
        }
        else -> false
    }
}

/**
 * Checked once, when the view is built, so a theme change later does not alter an existing
 * WebView.
 */
private fun shouldSetDarkMode(activity: ComponentActivity): Boolean = DarkModeHelper.isDarkMode(activity)
