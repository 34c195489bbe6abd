/*
 * Builds the activity's Compose UI. The outer function resolves a WebviewPushViewModel and
 * collects the bottom bar items, cart badge, restart flag and dark mode from activity.viewModel.
 * It sets up a NavHostController that also carries a BottomSheetNavigator, starts four
 * LaunchedEffects, and hands a chosen dark flag and nested content to TiendaTheme. Each nested
 * class takes the state objects from the one above and passes them inward: a
 * ModalBottomSheetLayout holds a Scaffold, whose bottom bar slides with showBottomBar and whose
 * body hosts DestinationsNavHost. The same showBottomBar MutableState goes to both the fourth
 * effect object and the bottom bar content.
 */
package no.norsatix.tienda.app

import android.os.Bundle
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import com.google.accompanist.navigation.material.BottomSheetNavigator
import com.google.accompanist.navigation.material.ModalBottomSheetLayout
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.navigation.compose.rememberNavController
import com.belretec.messenger.support.Mj1
import com.belretec.messenger.support.PP
import com.belretec.messenger.support.aQ
import com.belretec.messenger.support.lambda
import com.belretec.messenger.support.b12
import com.belretec.messenger.support.compose
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.generated.NavGraphs
import com.ramcosta.composedestinations.manualcomposablecalls.ManualComposableCallsBuilder
import com.ramcosta.composedestinations.rememberNavHostEngine
import com.ramcosta.composedestinations.spec.DestinationSpec
import com.ramcosta.composedestinations.spec.NavHostEngine
import com.ramcosta.composedestinations.utils.currentDestinationAsState
import com.ramcosta.composedestinations.utils.startDestination
import kotlinx.coroutines.CoroutineScope
import no.norsatix.tienda.core.common.ui.compose.theme.SystemUiColors
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.darkmode.DarkMode
import no.norsatix.tienda.feature.base.BottomBarDestination
import no.norsatix.tienda.feature.webview.WebviewPushViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * Runs with rp and i for the activity. It reads and caches state through rp, starts four
 * LaunchedEffects, and then calls TiendaTheme.
 */
internal class `MainActivity$onCreate$1`(
    private val activity: MainActivity,
    private val savedInstanceState: Bundle?,
) : Function2<Composer, Int, Unit> {

    /**
     * The helpers below read State values through casts, so a value of an unexpected type fails
     * with ClassCastException only at the moment it is read, not when the State is created.
     */
    companion object {
        @JvmStatic
        fun confirmSheetValueChange(xj: ModalBottomSheetValue): Boolean {
            return `invoke$lambda$7$lambda$6`(xj)
        }

        @JvmStatic
        fun `invoke$lambda$1`(km: MutableState<Boolean>): Boolean {
            return km.value
        }

        @JvmStatic
        fun `invoke$lambda$2`(km: MutableState<Boolean>, z: Boolean) {
            km.value = z
        }

        @JvmStatic
        fun `invoke$lambda$3`(di: State<*>): List<BottomBarDestination> {
            // Only the List type is checked at runtime because generic element types are erased; a
            // wrong element type would fail later, where an element is used.
            return di.value as List<BottomBarDestination>
        }

        @JvmStatic
        fun `invoke$lambda$4`(di: State<*>): CartBadge {
            // The collector starts at CartBadge(), so a non-null badge exists from the first
            // frame; a null here would throw because the cast target is non-null.
            return di.value as CartBadge
        }

        @JvmStatic
        fun `invoke$lambda$5`(di: State<*>): Boolean? {
            // Null passes this cast, and restartApp is collected with null as its initial value,
            // so the result stays null until the flow emits.
            return di.value as Boolean?
        }

        // Every bottom sheet state change is accepted
        private fun `invoke$lambda$7$lambda$6`(it: ModalBottomSheetValue): Boolean {
            return true
        }
    }

    /**
     * Each remember block below stores its value on first composition and returns the stored
     * object afterwards, unless one of its listed inputs reports a change.
     */
    override fun invoke(rp: Composer, i: Int) {
        val empty = PP.a
        // When the low two bits of i equal 2 and rp.skipping is true, only rp.skipToGroupEnd() runs and nothing
        // below is reached.
        if ((i and 3) == 2) {
            if (rp.skipping) {
                rp.skipToGroupEnd()
                return
            }
        }
        val trace = aQ.a
        // Every startReplaceGroup here is closed by endReplaceGroup() before the next one opens. Keep these
        // pairs intact when moving steps.
        // Without a LocalViewModelStoreOwner, no WebviewPushViewModel can be resolved, so this fails
        // at once instead of returning.
        val model = rp.compose { koinViewModel<WebviewPushViewModel>() }

        rp.startReplaceGroup(1891425270)
        var o: Any? = rp.rememberedValue()
        // A new MutableState starting at false is made only when rp.rememberedValue() returns the PP.a marker. Otherwise
        // the object from rp.rememberedValue() is used.
        if (o === empty) {
            o = b12.n(false)
            rp.updateRememberedValue(o)
        }
        val showBottomBar = o as MutableState<Boolean>
        rp.endReplaceGroup()

        // Until the flows emit, the first frames see an empty item list and a default badge.
        val bottomBarItems = rp.compose { activity.viewModel.bottomBar.collectAsState(emptyList()) }
        val badge = rp.compose { activity.viewModel.cartStateBadge.collectAsState(CartBadge()) }
        val engine = rp.compose { rememberNavHostEngine() }
        // This array is empty, so rememberNavController adds no extra navigator. The only navigator
        // added is the BottomSheetNavigator at the later call.
        val navigators = arrayOf<Navigator<out NavDestination>>()

        val navController = rp.compose { rememberNavController(*navigators) }

        val restartApp = rp.compose { activity.viewModel.restartApp.collectAsState(null) }

        // Remembered with no change keys, so the same confirmValueChange object reaches
        // rememberModalBottomSheetState on every recomposition.
        rp.startReplaceGroup(1891444604)
        var o2: Any? = rp.rememberedValue()
        if (o2 === empty) {
            o2 = DispatchFunction(0)
            rp.updateRememberedValue(o2)
        }
        val confirmValueChange = o2 as Function1<Any?, Boolean>
        rp.endReplaceGroup()
        val sheetState = rp.compose {
            // Starting Hidden with skipHalfExpanded = true means the sheet moves only between
            // hidden and fully expanded.
            rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, confirmValueChange = confirmValueChange, skipHalfExpanded = true)
        }

        // With no change keys, the navigator keeps the sheetState it was built with for as long as
        // this slot lives.
        rp.startReplaceGroup(1891446625)
        var o3: Any? = rp.rememberedValue()
        if (o3 === empty) {
            o3 = BottomSheetNavigator(sheetState)
            rp.updateRememberedValue(o3)
        }
        val bottomSheetNavigator = o3 as BottomSheetNavigator
        rp.endReplaceGroup()
        // This runs on every invoke, not only when the BottomSheetNavigator is first created.
        navController.navigatorProvider.addNavigator(bottomSheetNavigator)

        val backStackEntry = rp.compose { navController.currentDestinationAsState() }
        // The cast accepts null, so the fallback below gives every later user a non-null
        // DestinationSpec.
        var currentDestination = backStackEntry.value as DestinationSpec?
        if (currentDestination == null) {
            currentDestination = NavGraphs.root.startDestination
        }

        // The list value itself is the LaunchedEffect key, so the effect restarts whenever a list
        // that is not equal to the previous one arrives.
        val list = `invoke$lambda$3`(bottomBarItems)
        rp.startReplaceGroup(1891461065)
        // The non-short-circuit or makes every changed and changedInstance call run and record its
        // input on each pass. Short-circuiting would leave later inputs unrecorded. A rebuilt
        // effect object with an unchanged list key does not restart the running effect.
        val bottomBarChanged = rp.changed(bottomBarItems) or rp.changedInstance(activity) or rp.changedInstance(navController) or
            rp.changedInstance(currentDestination) or rp.changedInstance(model)
        var o4: Any? = rp.rememberedValue()
        if (bottomBarChanged || o4 === empty) {
            o4 = `MainActivity$onCreate$1$1$1`(bottomBarItems, activity, navController, currentDestination, model, null)
            rp.updateRememberedValue(o4)
        }
        val bottomBarEffect = o4 as Function2<Any?, Any?, Any?>
        rp.endReplaceGroup()
        rp.compose { LaunchedEffect(list, bottomBarEffect as suspend CoroutineScope.() -> Unit) }

        // savedInstanceState is a constructor field, so within one instance of this class the key
        // stays the same and the effect starts once each time it enters composition.
        val bundle = savedInstanceState
        rp.startReplaceGroup(1891481353)
        val bundleChanged = rp.changedInstance(savedInstanceState) or rp.changedInstance(activity)
        var o5: Any? = rp.rememberedValue()
        if (bundleChanged || o5 === empty) {
            o5 = `MainActivity$onCreate$1$2$1`(savedInstanceState, activity, null)
            rp.updateRememberedValue(o5)
        }
        val bundleEffect = o5 as Function2<Any?, Any?, Any?>
        rp.endReplaceGroup()
        rp.compose { LaunchedEffect(bundle, bundleEffect as suspend CoroutineScope.() -> Unit) }

        // The key is null until restartApp emits, then the Boolean value. Each change between
        // null, true and false restarts the effect.
        val restart = `invoke$lambda$5`(restartApp)
        rp.startReplaceGroup(1891489256)
        val restartChanged = rp.changed(restartApp) or rp.changedInstance(activity)
        var o6: Any? = rp.rememberedValue()
        if (restartChanged || o6 === empty) {
            o6 = `MainActivity$onCreate$1$3$1`(activity, restartApp, null)
            rp.updateRememberedValue(o6)
        }
        val restartEffect = o6 as Function2<Any?, Any?, Any?>
        rp.endReplaceGroup()
        rp.compose { LaunchedEffect(restart, restartEffect as suspend CoroutineScope.() -> Unit) }

        // Unlike the other three LaunchedEffect calls, this key is the constant Unit. Only the effect
        // object is rebuilt, when navController or activity change.
        val key = Unit
        rp.startReplaceGroup(1891493985)
        val navChanged = rp.changedInstance(navController) or rp.changedInstance(activity)
        var o7: Any? = rp.rememberedValue()
        if (navChanged || o7 === empty) {
            // The effect object is given showBottomBar, the same MutableState the bottom bar
            // content reads for its visibility.
            o7 = `MainActivity$onCreate$1$4$1`(navController, activity, showBottomBar, null)
            rp.updateRememberedValue(o7)
        }
        val navEffect = o7 as Function2<Any?, Any?, Any?>
        rp.endReplaceGroup()
        rp.compose { LaunchedEffect(key, navEffect as suspend CoroutineScope.() -> Unit) }

        // Called without an initial value, so darkMode must be a StateFlow, and its current value
        // is used from the first frame.
        val darkMode = rp.compose { activity.viewModel.darkMode.collectAsState() }.value as DarkMode?
        rp.startReplaceGroup(1891529136)
        val isDark: Boolean
        // DARK maps to true and LIGHT maps to false. SYSTEM defers to isSystemInDarkTheme(). Null or any other
        // value throws NoWhenBranchMatchedException.
        if (darkMode == DarkMode.DARK) {
            isDark = true
        } else if (darkMode == DarkMode.LIGHT) {
            isDark = false
        } else {
            if (darkMode != DarkMode.SYSTEM) {
                throw NoWhenBranchMatchedException()
            }
            isDark = rp.compose { isSystemInDarkTheme() }
        }
        rp.endReplaceGroup()

        rp.compose {
            // The nested content gets the State objects, not their values, so bottom bar items and
            // badge are read deeper down and only those inner scopes recompose when they change.
            TiendaTheme(
                isDark,
                rp.lambda<@Composable () -> Unit>(
                    -1010528127,
                    `MainActivity$onCreate$1$5`(
                        bottomSheetNavigator, showBottomBar, navController, currentDestination, bottomBarItems, badge, engine,
                    ),
                ),
            )
        }
    }
}

/**
 * Theme content: applies SystemUiColors, then lays out a ModalBottomSheetLayout driven by
 * bottomSheetNavigator, so destinations routed to that navigator open as the sheet while the rest
 * of the UI is its content.
 */
internal class `MainActivity$onCreate$1$5`(
    private val bottomSheetNavigator: BottomSheetNavigator,
    private val showBottomBar: MutableState<Boolean>,
    private val navController: NavHostController,
    private val currentDestination: DestinationSpec,
    private val bottomBarItems: State<*>,
    private val badge: State<*>,
    private val engine: NavHostEngine,
) : Function2<Composer, Int, Unit> {

    override fun invoke(rp: Composer, i: Int) {
        if ((i and 3) == 2) {
            if (rp.skipping) {
                rp.skipToGroupEnd()
                return
            }
        }
        val trace = aQ.a
        rp.compose { SystemUiColors() }
        // The sheet uses the secondary background, while the Scaffold beneath uses the primary
        // one.
        val sheetColor = rp.compose { TiendaTheme.semanticColors.background.secondary }
        val dimensions = TiendaDimensions
        // Only the top corners of the sheet are rounded
        val shape = RoundedCornerShape(topStart = dimensions.SheetCornerRadius, topEnd = dimensions.SheetCornerRadius)
        rp.compose {
            ModalBottomSheetLayout(
                bottomSheetNavigator, sheetShape = shape, sheetBackgroundColor = sheetColor,
                content = rp.lambda<@Composable () -> Unit>(
                    -1469178551,
                    `MainActivity$onCreate$1$5$1`(showBottomBar, navController, currentDestination, bottomBarItems, badge, engine),
                ),
            )
        }
    }
}

/**
 * Main content behind the sheet: a Scaffold whose bottom bar and body come from the two nested
 * classes.
 */
internal class `MainActivity$onCreate$1$5$1`(
    private val showBottomBar: MutableState<Boolean>,
    private val navController: NavHostController,
    private val currentDestination: DestinationSpec,
    private val bottomBarItems: State<*>,
    private val badge: State<*>,
    private val engine: NavHostEngine,
) : Function2<Composer, Int, Unit> {

    override fun invoke(rp: Composer, i: Int) {
        if ((i and 3) == 2) {
            if (rp.skipping) {
                rp.skipToGroupEnd()
                return
            }
        }
        val trace = aQ.a
        val containerColor = rp.compose { TiendaTheme.semanticColors.background.primary }
        // Zero insets on all sides mean the Scaffold adds no system bar space to innerPadding;
        // only the bottom bar's height reaches the body's padding.
        val insets = WindowInsets(0, 0, 0, 0)
        rp.compose {
            Scaffold(
                bottomBar = rp.lambda<@Composable () -> Unit>(
                    1203551785,
                    `MainActivity$onCreate$1$5$1$1`(showBottomBar, navController, currentDestination, bottomBarItems, badge),
                ),
                containerColor = containerColor,
                contentWindowInsets = insets,
                content = rp.lambda<@Composable (PaddingValues) -> Unit>(-1950283494, `MainActivity$onCreate$1$5$1$2`(engine, navController)),
            )
        }
    }
}

/**
 * Bottom bar wrapper that slides the bar vertically in and out of view as showBottomBar changes.
 */
internal class `MainActivity$onCreate$1$5$1$1`(
    private val showBottomBar: MutableState<Boolean>,
    private val navController: NavHostController,
    private val currentDestination: DestinationSpec,
    private val bottomBarItems: State<*>,
    private val badge: State<*>,
) : Function2<Composer, Int, Unit> {

    companion object {
        @JvmStatic
        fun exitOffset(i: Int): Int {
            return `invoke$lambda$3$lambda$2`(i)
        }

        @JvmStatic
        fun enterOffset(i: Int): Int {
            return `invoke$lambda$1$lambda$0`(i)
        }

        private fun `invoke$lambda$1$lambda$0`(i: Int): Int {
            // Integer division truncates toward zero: a height of 121 gives 60.
            return i / 2
        }

        private fun `invoke$lambda$3$lambda$2`(i: Int): Int {
            // Same halving: 120 gives 60, and -121 gives -60.
            return i / 2
        }
    }

    override fun invoke(rp: Composer, i: Int) {
        if ((i and 3) == 2) {
            if (rp.skipping) {
                rp.skipToGroupEnd()
                return
            }
        }
        val trace = aQ.a
        // Reading the MutableState's value here subscribes this scope, so a write to showBottomBar
        // recomposes the bar and can start the slide.
        val visible = `MainActivity$onCreate$1`.`invoke$lambda$1`(showBottomBar)
        // Remembered without keys, so the same offset function object is reused on each pass.
        rp.startReplaceGroup(375749115)
        var o: Any? = rp.rememberedValue()
        val empty = PP.a
        if (o === empty) {
            o = DispatchFunction(1)
            rp.updateRememberedValue(o)
        }
        val enterOffset = o as Function1<Any?, Int>
        rp.endReplaceGroup()
        // The enter transition is rebuilt on every pass; only the offset functions are remembered.
        val enter = slideInVertically(initialOffsetY = enterOffset)
        rp.startReplaceGroup(375751899)
        var o1: Any? = rp.rememberedValue()
        if (o1 === empty) {
            o1 = DispatchFunction(2)
            rp.updateRememberedValue(o1)
        }
        val exitOffset = o1 as Function1<Any?, Int>
        rp.endReplaceGroup()
        rp.compose {
            // When visible turns false, AnimatedVisibility plays the exit slide and then removes
            // the bar content from composition.
            AnimatedVisibility(
                visible, enter = enter, exit = slideOutVertically(targetOffsetY = exitOffset),
                content = rp.lambda<@Composable AnimatedVisibilityScope.() -> Unit>(
                    -1290118420,
                    `MainActivity$onCreate$1$5$1$1$3`(navController, currentDestination, bottomBarItems, badge),
                ),
            )
        }
    }
}

/**
 * Scaffold body: receives innerPadding and shows DestinationsNavHost on the root graph, padded so
 * destinations stay clear of the bottom bar.
 */
internal class `MainActivity$onCreate$1$5$1$2`(
    private val engine: NavHostEngine,
    private val navController: NavHostController,
) : Function3<Any?, Any?, Any?, Any?> {

    companion object {
        @JvmStatic
        fun configureNavHost(po: NavHostController, scope: ManualComposableCallsBuilder): Unit {
            return `invoke$lambda$1$lambda$0`(po, scope)
        }

        private fun `invoke$lambda$1$lambda$0`(po: NavHostController, scope: ManualComposableCallsBuilder): Unit {
            // A shrunken NavHostController read whose result was unused; the back-stack read stands for it.
            po.currentBackStackEntry
            return Unit
        }
    }

    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        // The untyped arguments are cast to PaddingValues, Composer and Number. Any other types throw
        // ClassCastException.
        invoke(o as PaddingValues, o1 as Composer, (o2 as Number).toInt())
        return Unit
    }

    fun invoke(innerPadding: PaddingValues, rp: Composer, i: Int) {
        // If bits 2 and 4 of i are both clear, 4 is added when rp.changed(innerPadding) is true, and 2
        // otherwise. For example, i = 16 gives 20 or 18.
        val changed = if ((i and 6) == 0) i or (if (rp.changed(innerPadding)) 4 else 2) else i
        // The mask 0x13 keeps the 1, 2 and 16 bits, and the result equals 18 only when 2 and 16
        // are set and 1 is clear. With i = 16 and unchanged padding, changed is 18, which passes
        // and may skip. With changed padding it is 20, and 20 and 0x13 is 16, so the host
        // recomposes.
        if ((changed and 0x13) == 18) {
            if (rp.skipping) {
                rp.skipToGroupEnd()
                return
            }
        }
        val trace = aQ.a
        val navGraph = NavGraphs.root
        // Applying the Scaffold's inner padding keeps destination content out from under the
        // bottom bar.
        val modifier = Mj1.a.padding(innerPadding)
        rp.startReplaceGroup(375781009)
        // Rebuilt whenever navController is a different instance, so the manual calls never keep a
        // controller other than the one given to the host.
        val navChanged = rp.changedInstance(navController)
        var o: Any? = rp.rememberedValue()
        if (navChanged || o === PP.a) {
            o = WebviewPushHandler(navController, 1)
            rp.updateRememberedValue(o)
        }
        val manualCalls = o as Function1<Any?, Unit>
        rp.endReplaceGroup()
        rp.compose {
            // engine and navController come from the outer function, so the host drives the same
            // controller that the effects and bottom bar use.
            DestinationsNavHost(
                navGraph, modifier, engine = engine, navController = navController, manualComposableCallsBuilder = manualCalls,
            )
        }
    }
}
