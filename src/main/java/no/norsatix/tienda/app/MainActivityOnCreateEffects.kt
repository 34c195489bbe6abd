package no.norsatix.tienda.app

import android.os.Bundle
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import com.belretec.messenger.support.compose
import com.ramcosta.composedestinations.spec.DestinationSpec
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import no.norsatix.tienda.feature.webview.WebviewPushViewModel

// The bodies MainActivity$onCreate$1 hands to its four LaunchedEffects and to the bottom bar's
// AnimatedVisibility. Each only hands on to its readable body. The effects keep the compiled
// constructor shape: the last argument is the completion continuation, always null here.

/** Keyed on the tab list: starts the push and pop-back subscriptions once there are tabs. */
internal class `MainActivity$onCreate$1$1$1`(
    private val bottomBarItems: State<*>,
    private val activity: MainActivity,
    private val navController: NavHostController,
    private val currentDestination: DestinationSpec,
    private val model: WebviewPushViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        scope.launchBottomBarSubscriptions(
            activity,
            { `MainActivity$onCreate$1`.`invoke$lambda$3`(bottomBarItems) },
            navController,
            currentDestination,
            model,
        )
    }
}

/** Keyed on the saved state: tracks the app open on a fresh launch, then sets up Iterable. */
internal class `MainActivity$onCreate$1$2$1`(
    private val savedInstanceState: Bundle?,
    private val activity: MainActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.trackAppOpen(savedInstanceState)
        scope.initIterable(activity)
    }
}

/** Keyed on the restart request: restarts the app once one is set. */
internal class `MainActivity$onCreate$1$3$1`(
    private val activity: MainActivity,
    private val restartApp: State<*>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.restartIfRequested { `MainActivity$onCreate$1`.`invoke$lambda$5`(restartApp) }
    }
}

/** Runs once: binds destination changes to the bottom bar's visibility and to analytics. */
internal class `MainActivity$onCreate$1$4$1`(
    private val navController: NavHostController,
    private val activity: MainActivity,
    private val showBottomBar: MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.bindNavigation(navController, showBottomBar)
    }

    companion object {
        /** The destination listener's body, which [NavigationHandler] hands each change to. */
        @JvmStatic
        fun a(activity: MainActivity, showBottomBar: MutableState<Boolean>, navController: NavController, destination: NavDestination, arguments: Bundle?) {
            activity.onDestinationChanged(showBottomBar, arguments)
        }
    }
}

/** The AnimatedVisibility content of the Scaffold's bottom bar. */
internal class `MainActivity$onCreate$1$5$1$1$3`(
    navController: NavHostController,
    currentDestination: DestinationSpec,
    bottomBarItems: State<*>,
    badge: State<*>,
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {

    private val bottomBar = MainActivityOnCreateBottomBar(
        navController,
        currentDestination,
        { `MainActivity$onCreate$1`.`invoke$lambda$3`(bottomBarItems) },
        { `MainActivity$onCreate$1`.`invoke$lambda$4`(badge) },
    )

    override fun invoke(scope: AnimatedVisibilityScope, composer: Composer, changed: Int) {
        composer.compose { with(bottomBar) { scope.Content() } }
    }
}
