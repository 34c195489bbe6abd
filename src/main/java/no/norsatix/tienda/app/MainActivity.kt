package no.norsatix.tienda.app

import com.ramcosta.composedestinations.generated.destinations.CustomerSupportOpenerDestination
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.PopUpToBuilder
import com.belretec.messenger.support.asComposable
import com.ramcosta.composedestinations.generated.destinations.NextWeekSlotReservationDestination
import com.ramcosta.composedestinations.generated.destinations.WebViewDestination
import com.ramcosta.composedestinations.generated.navtype.webViewParamNavType
import com.ramcosta.composedestinations.spec.DestinationSpec
import com.ramcosta.composedestinations.spec.Direction
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import no.norsatix.tienda.R
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.core.common.ui.compose.components.ErrorRetry
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.deeplink.TiendaDeeplinkHandler
import no.norsatix.tienda.core.helper.AppEventsHelper
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.feature.survey.postshopping.surveyDirection
import no.norsatix.tienda.data.model.config.AppStart
import com.ramcosta.composedestinations.navigation.EmptyDestinationsNavigator
import no.norsatix.tienda.feature.unsupported.UnsupportedClientScreen
import org.koin.android.ext.android.get
import org.koin.android.ext.android.getKoin
import org.koin.compose.KoinContext
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The launcher activity: splash, push extras and deep links, then the Compose content of onCreate. */
class MainActivity : FragmentActivity() {

    val viewModel: MainActivityViewModel by viewModel()

    val analytics: AnalyticsHelper by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        `MainActivity$special$$inlined$inject$default$1`(this, null, null),
    )

    // Looked up on first use; `by inject()` would generate the class name the analytics delegate
    // above already stands under.
    private val deeplinkHandler: TiendaDeeplinkHandler by lazy { get() }

    private val resourceHelper: ResourceHelper by lazy { get() }

    override fun onCreate(savedInstanceState: Bundle?) {
        installSplashScreen().setKeepOnScreenCondition(SplashDismissCheck())
        super.onCreate(savedInstanceState)
        dismissSplashAfterFinishedAnimation()
        if (savedInstanceState == null) handleIntent(intent)
        setContent(content = startContent(`MainActivity$onCreate$1`(this, savedInstanceState).asComposable(-1399312914)))
    }

    /**
     * The app's content, covered by the error with a retry while the start has failed. (Built outside
     * onCreate: a lambda there would compile to the name `MainActivity$onCreate$1` already holds.)
     */
    private fun startContent(content: @Composable () -> Unit): @Composable () -> Unit = {
        // The composition resolves from the Koin the Application started.
        KoinContext(getKoin()) {
            val appStart by viewModel.appStart.collectAsState()
            val failed = appStart is AppStart.Error
            // A client the server no longer supports: the upgrade screen, also at the start, where
            // NeedUpgrade's navigation never runs (the tabs that start it wait for a Success).
            val unsupported = appStart is AppStart.UnsupportedClient
            Box(Modifier.fillMaxSize()) {
                // While the error covers it, the app beneath is hidden from accessibility too.
                Box(if (failed || unsupported) Modifier.clearAndSetSemantics {} else Modifier) { AppContent(content) }
                if (failed) StartError()
                if (unsupported) UnsupportedClientScreen(EmptyDestinationsNavigator, isFullScreen = true)
            }
        }
    }

    /**
     * Gives the compiled content its own restart scope: a change of the start state above then
     * skips it instead of running its body again.
     */
    @Composable
    private fun AppContent(content: @Composable () -> Unit) {
        content()
    }

    @Composable
    private fun StartError() {
        TiendaTheme(darkTheme = false) {
            Box(
                Modifier.fillMaxSize().background(TiendaTheme.semanticColors.background.primary),
                contentAlignment = Alignment.Center,
            ) {
                ErrorRetry(
                    message = resourceHelper.getString(R.string.error_configuration_fetch_failed_message),
                    resourceHelper = resourceHelper,
                    onRetry = viewModel::retry,
                )
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /** The system splash stays until the app start leaves Loading. */
    private fun dismissSplashAfterFinishedAnimation() {
        `MainActivity$dismissSplashAfterFinishedAnimation$2`.keepOnScreen = true
        lifecycleScope.launch {
            viewModel.appStart.first { it !is AppStart.Loading }
            `MainActivity$dismissSplashAfterFinishedAnimation$2`.keepOnScreen = false
        }
    }

    /**
     * A link in the intent data is opened once the app has started, titled with a push's title; a
     * push's opened-url is acknowledged; a push's survey (its json url), next week's slot
     * reservation or a chat push's chat opens once the app has started.
     */
    private fun handleIntent(intent: Intent?) {
        intent?.dataString?.let { deeplinkHandler.setDeeplink(it, intent.getStringExtra("TITLE_PUSH")) }
        intent?.getStringExtra("PUSH_OPENED_URL")?.let { viewModel.pushOpened(it) }
        intent?.getStringExtra("LAUNCH_SURVEY")?.let { openWhenStarted(surveyDirection(it)) }
        if (intent?.getBooleanExtra("LAUNCH_SLOT_RESERVATION_BOTTOM_SHEET", false) == true) {
            openWhenStarted(NextWeekSlotReservationDestination)
        }
        // A chat push's tap: the chat, kept as it is when it is the screen on top (its conversation).
        intent?.getStringExtra("conversationId")?.let { openWhenStarted(CustomerSupportOpenerDestination, singleTop = true) }
    }

    private fun openWhenStarted(direction: Direction, singleTop: Boolean = false) {
        lifecycleScope.launch {
            viewModel.appStart.first { it is AppStart.Success }
            get<AppEventsHelper>().events.emit(AppEvent.Navigate(Navigation.Direction(direction, launchSingleTop = singleTop)))
        }
    }

    /** Runs every Navigation the view model sends until the calling coroutine ends. */
    internal suspend fun subscribeToAppEventsNavigation(
        navController: NavHostController,
        currentDestination: () -> DestinationSpec,
        onPushMessage: (String) -> Unit,
    ) {
        val subscriber = NavigationSubscriber(this, navController, currentDestination, currentDestination().route, onPushMessage)
        viewModel.navigation.collect(NavigationCollector(subscriber))
    }

    /** Pops the current screen each time the view model asks for it. */
    internal suspend fun subscribeToAppEventsPopBack(navController: NavHostController) {
        viewModel.popBack.collect { navController.popBackStack() }
    }
}

/**
 * Hands each Navigation to [subscriber]. A named collector: a collect lambda would compile to the
 * class name that `MainActivity$subscribeToAppEventsNavigation$2` below holds.
 */
private class NavigationCollector(private val subscriber: NavigationSubscriber) : FlowCollector<Navigation> {
    override suspend fun emit(value: Navigation) {
        subscriber.invoke(value)
    }
}

/** The keep-on-screen state that [SplashDismissCheck] reads for the system splash. */
object `MainActivity$dismissSplashAfterFinishedAnimation$2` {
    @Volatile
    var keepOnScreen: Boolean = true

    @JvmStatic
    fun a(): Boolean = keepOnScreen
}

/** The bodies of the navigation subscription: [NavigationSubscriber] and [DispatchFunction] call them. */
object `MainActivity$subscribeToAppEventsNavigation$2` {

    /** Pops the whole back stack along with the route it is popped up to. */
    @JvmStatic
    fun a(builder: PopUpToBuilder): Any {
        builder.inclusive = true
        return Unit
    }

    @JvmStatic
    fun b(
        activity: MainActivity,
        currentDestination: () -> DestinationSpec,
        route: String,
        onPushMessage: (String) -> Unit,
        navController: NavController,
        navigation: Navigation,
    ): Any {
        when (navigation) {
            // A web page's link (a push's) while a web view is open loads in that web view.
            is Navigation.Direction -> webViewUrl(navigation)?.takeIf {
                navController.currentDestination?.route == WebViewDestination.route
            }?.let(onPushMessage) ?: navController.navigate(navigation.direction.route) {
                launchSingleTop = navigation.launchSingleTop
                if (navigation.clearBackStack) {
                    popUpTo(navController.graph.id, DispatchFunction(3) as (PopUpToBuilder) -> Unit)
                } else if (navigation.isInclusive) {
                    navController.currentDestination?.route?.let { popUpTo(it) { inclusive = true } }
                }
            }
            is Navigation.External -> activity.startActivity(
                Intent(Intent.ACTION_VIEW, android.net.Uri.parse(navigation.url)),
            )
            is Navigation.Action.Share -> activity.startActivity(
                Intent.createChooser(
                    Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, listOfNotNull(navigation.message, navigation.url).joinToString(" ")),
                    null,
                ),
            )
            is Navigation.Action.OpenCustomerService -> navController.navigate(CustomerSupportOpenerDestination.route)
            is Navigation.Action.Email -> activity.startActivity(
                Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:" + navigation.email)),
            )
            else -> Unit
        }
        return Unit
    }

    /** The page a web view [navigation] opens; null for any other screen. */
    private fun webViewUrl(navigation: Navigation.Direction): String? {
        val prefix = WebViewDestination.baseRoute + "/"
        val route = navigation.direction.route.takeIf { it.startsWith(prefix) } ?: return null
        return webViewParamNavType.parseValue(android.net.Uri.decode(route.removePrefix(prefix).substringBefore('?')))?.webViewUrl
    }
}
