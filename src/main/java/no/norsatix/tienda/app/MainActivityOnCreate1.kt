package no.norsatix.tienda.app

import android.content.Context
import android.os.Bundle
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import com.belretec.messenger.support.BA2
import com.belretec.messenger.support.C
import com.belretec.messenger.support.Cv
import com.belretec.messenger.support.DZ1
import com.belretec.messenger.support.Fc1
import com.belretec.messenger.support.Gc1
import com.belretec.messenger.support.Km1
import com.belretec.messenger.support.Mj1
import com.belretec.messenger.support.My1
import com.belretec.messenger.support.Nf0
import com.belretec.messenger.support.No1
import com.belretec.messenger.support.PP
import com.belretec.messenger.support.Po1
import com.belretec.messenger.support.QN0
import com.belretec.messenger.support.Qc1
import com.belretec.messenger.support.RP
import com.belretec.messenger.support.RY0
import com.belretec.messenger.support.Ro1
import com.belretec.messenger.support.S02
import com.belretec.messenger.support.S12
import com.belretec.messenger.support.T91
import com.belretec.messenger.support.VY0
import com.belretec.messenger.support.ZP
import com.belretec.messenger.support.Zg0
import com.belretec.messenger.support.aQ
import com.belretec.messenger.support.b12
import com.belretec.messenger.support.di2
import com.belretec.messenger.support.e22
import com.belretec.messenger.support.gb0
import com.belretec.messenger.support.ks0
import com.belretec.messenger.support.lF2
import com.belretec.messenger.support.nE2
import com.belretec.messenger.support.no1
import com.belretec.messenger.support.q32
import com.belretec.messenger.support.qi0
import com.belretec.messenger.support.rT1
import com.belretec.messenger.support.uT0
import com.belretec.messenger.support.uZ1
import com.belretec.messenger.support.xj1
import com.belretec.messenger.support.xp1
import com.belretec.messenger.support.xy0
import com.belretec.messenger.support.zd0
import com.belretec.messenger.support.zj
import java.util.Arrays
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaThemeKt
import no.norsatix.tienda.core.common.ui.util.darkmode.DarkMode
import no.norsatix.tienda.feature.base.BottomBarDestination
import no.norsatix.tienda.feature.webview.WebviewPushViewModel

/**
 * Runs with rp and i for the activity. It reads and caches state through zp, starts four Nf0.d
 * effects, and then calls TiendaTheme.
 */
internal class `MainActivity$onCreate$1`(
    private val activity: MainActivity,
    private val savedInstanceState: Bundle?,
) : Function2<RP, Int, Unit> {

    companion object {
        @JvmStatic
        fun confirmSheetValueChange(xj: xj1): Boolean {
            // Always returns true, so every value passed in is accepted.
            return `invoke$lambda$7$lambda$6`(xj)
        }

        @JvmStatic
        fun `invoke$lambda$1`(km: Km1<Boolean>): Boolean {
            return km.value
        }

        @JvmStatic
        fun `invoke$lambda$2`(km: Km1<Boolean>, z: Boolean) {
            km.value = z
        }

        @JvmStatic
        fun `invoke$lambda$3`(di: di2<*>): List<BottomBarDestination> {
            // The cast is unchecked for the elements, so a non-List value throws but a list of
            // other types does not throw here.
            return di.value as List<BottomBarDestination>
        }

        @JvmStatic
        fun `invoke$lambda$4`(di: di2<*>): CartBadge {
            return di.value as CartBadge
        }

        @JvmStatic
        fun `invoke$lambda$5`(di: di2<*>): Boolean? {
            // A null value passes the cast. A value that is neither null nor Boolean throws
            // ClassCastException.
            return di.value as Boolean?
        }

        // Every bottom sheet state change is accepted
        private fun `invoke$lambda$7$lambda$6`(it: xj1): Boolean {
            return true
        }
    }

    override fun invoke(rp: RP, i: Int) {
        val empty = PP.a
        // When the low two bits of i equal 2 and zp.z() is true, only zp.N() runs and nothing
        // below is reached.
        if ((i and 3) == 2) {
            val zp = rp as ZP
            if (zp.z()) {
                zp.N()
                return
            }
        }
        val trace = aQ.a
        val zp = rp as ZP
        // Every zp.T or zp.U here is closed by zp.r(false) before the next one opens. Keep these
        // pairs intact when moving steps.
        zp.U(-1614864554)
        val owner = T91.a(zp)
        // Without an owner, no WebviewPushViewModel can be resolved, so this fails at once instead
        // of returning.
        if (owner == null) {
            throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        }
        val extras = DZ1.h(owner, zp)
        val scope = RY0.a(zp)
        val resolved = QN0.H(rT1.a.b(WebviewPushViewModel::class.java), owner.viewModelStore, null, extras, null, scope, null)
        zp.r(false)
        val model = resolved as WebviewPushViewModel

        zp.T(1891425270)
        var o: Any? = zp.J()
        // A new Km1 starting at false is made only when zp.J() returns the PP.a marker. Otherwise
        // the object from zp.J() is used.
        if (o === empty) {
            o = b12.n(false)
            zp.d0(o)
        }
        val showBottomBar = o as Km1<Boolean>
        zp.r(false)

        val bottomBarItems = b12.e(activity.viewModel.bottomBar, Zg0.d, null, zp, 48, 2)
        val badge = b12.e(activity.viewModel.cartStateBadge, CartBadge(0, null, null, false, 0.0f, 31, null),
            null, zp, 0, 2)
        val engine = Gc1.h0(zp)
        // This array is empty, so the loop below adds nothing. The only navigator added is the Cv
        // at the later call.
        val navigators = arrayOf<xp1>()

        zp.T(1218297258)
        val navTrace = aQ.a
        val navigatorsCopy = Arrays.copyOf(navigators, navigators.size)
        val context = zp.l(AndroidCompositionLocals_androidKt.b) as Context
        val inputs = Arrays.copyOf(navigatorsCopy, navigatorsCopy.size)
        val restorer = VY0(context, 2)
        val saver = S12.a
        val navControllerSaver = ks0(zd0.j0, restorer, false, 21)
        val contextChanged = zp.i(context)
        var o1: Any? = zp.J()
        // o1 is rebuilt when zp.i(context) reports a change as well as when nothing is stored yet.
        if (contextChanged || o1 === empty) {
            o1 = C(context, 4)
            zp.d0(o1)
        }
        val navController = lF2.O(inputs, navControllerSaver, null, o1 as Function0<*>, zp, 0, 4) as Po1
        for (navigator in navigatorsCopy) {
            navController.v.a(navigator)
        }
        val navEndTrace = aQ.a
        zp.r(false)

        val restartApp = b12.e(activity.viewModel.restartApp, null, null, zp, 48, 2)

        zp.T(1891444604)
        var o2: Any? = zp.J()
        if (o2 === empty) {
            o2 = MainActivityLambda(0)
            zp.d0(o2)
        }
        val confirmValueChange = o2 as Function1<Any?, Boolean>
        zp.r(false)
        val sheetState = androidx.compose.material.a.c(confirmValueChange, true, zp, 3462, 2)

        zp.T(1891446625)
        var o3: Any? = zp.J()
        if (o3 === empty) {
            o3 = Cv(sheetState)
            zp.d0(o3)
        }
        val bottomSheetNavigator = o3 as Cv
        zp.r(false)
        // This runs on every invoke, not only when the Cv is first created.
        navController.v.a(bottomSheetNavigator)

        zp.T(-26043849)
        val backStackFlow = no1(navController.D, null)
        val backStackEntry = b12.e(S02(backStackFlow), null, null, zp, 48, 2)
        zp.r(false)
        var currentDestination = backStackEntry.value as BA2?
        if (currentDestination == null) {
            currentDestination = q32.j(No1.a)
        }

        val list = `invoke$lambda$3`(bottomBarItems)
        zp.T(1891461065)
        // The effect object is replaced if any of these five inputs changed. The effect key is the
        // bottom bar list.
        val bottomBarChanged = zp.g(bottomBarItems) or zp.i(activity) or zp.i(navController) or
            zp.i(currentDestination) or zp.i(model)
        var o4: Any? = zp.J()
        if (bottomBarChanged || o4 === empty) {
            o4 = `MainActivity$onCreate$1$1$1`(bottomBarItems, activity, navController, currentDestination, model, null)
            zp.d0(o4)
        }
        val bottomBarEffect = o4 as Function2<Any?, Any?, Any?>
        zp.r(false)
        Nf0.d(zp, list, bottomBarEffect)

        val bundle = savedInstanceState
        zp.T(1891481353)
        val bundleChanged = zp.i(savedInstanceState) or zp.i(activity)
        var o5: Any? = zp.J()
        if (bundleChanged || o5 === empty) {
            o5 = `MainActivity$onCreate$1$2$1`(savedInstanceState, activity, null)
            zp.d0(o5)
        }
        val bundleEffect = o5 as Function2<Any?, Any?, Any?>
        zp.r(false)
        Nf0.d(zp, bundle, bundleEffect)

        val restart = `invoke$lambda$5`(restartApp)
        zp.T(1891489256)
        val restartChanged = zp.g(restartApp) or zp.i(activity)
        var o6: Any? = zp.J()
        if (restartChanged || o6 === empty) {
            o6 = `MainActivity$onCreate$1$3$1`(activity, restartApp, null)
            zp.d0(o6)
        }
        val restartEffect = o6 as Function2<Any?, Any?, Any?>
        zp.r(false)
        Nf0.d(zp, restart, restartEffect)

        // Unlike the other three Nf0.d calls, this key is the constant Unit. Only the effect
        // object is rebuilt, when navController or activity change.
        val key = Unit
        zp.T(1891493985)
        val navChanged = zp.i(navController) or zp.i(activity)
        var o7: Any? = zp.J()
        if (navChanged || o7 === empty) {
            // This is the only effect given showBottomBar, which controls whether the bottom bar
            // is shown.
            o7 = `MainActivity$onCreate$1$4$1`(navController, activity, showBottomBar, null)
            zp.d0(o7)
        }
        val navEffect = o7 as Function2<Any?, Any?, Any?>
        zp.r(false)
        Nf0.d(zp, key, navEffect)

        val darkMode = b12.f(activity.viewModel.darkMode, zp).value as DarkMode?
        zp.T(1891529136)
        val isDark: Boolean
        // DARK maps to true and LIGHT maps to false. SYSTEM defers to QN0.A(zp). Null or any other
        // value throws NoWhenBranchMatchedException.
        if (darkMode == DarkMode.DARK.INSTANCE) {
            isDark = true
        } else if (darkMode == DarkMode.LIGHT.INSTANCE) {
            isDark = false
        } else {
            if (darkMode != DarkMode.SYSTEM.INSTANCE) {
                throw NoWhenBranchMatchedException()
            }
            isDark = QN0.A(zp)
        }
        zp.r(false)

        TiendaThemeKt.TiendaTheme(
            isDark,
            uT0.P(
                -1533449438,
                `MainActivity$onCreate$1$5`(
                    bottomSheetNavigator, showBottomBar, navController, currentDestination, bottomBarItems, badge, engine,
                ),
                zp,
            ),
            zp, 48, 0,
        )
    }
}

internal class `MainActivity$onCreate$1$5`(
    private val bottomSheetNavigator: Cv,
    private val showBottomBar: Km1<Boolean>,
    private val navController: Po1,
    private val currentDestination: BA2,
    private val bottomBarItems: di2<*>,
    private val badge: di2<*>,
    private val engine: Ro1,
) : Function2<RP, Int, Unit> {

    override fun invoke(rp: RP, i: Int) {
        if ((i and 3) == 2) {
            val zp = rp as ZP
            if (zp.z()) {
                zp.N()
                return
            }
        }
        val trace = aQ.a
        TiendaThemeKt.SystemUiColors_yFw0xO4(0L, 0L, null, rp, 0, 7)
        val sheetColor = TiendaTheme.INSTANCE.getSemanticColors(rp, 6).background.secondary
        val dimensions = TiendaDimensions.INSTANCE
        // Only the top corners of the sheet are rounded
        val shape = uZ1.c(dimensions.getSheetCornerRadius_D9Ej5fM(), dimensions.getSheetCornerRadius_D9Ej5fM(), 0.0f, 0.0f,
            12)
        zj.a(
            bottomSheetNavigator, null, shape, 0.0f, sheetColor, 0L, 0L,
            uT0.P(
                1658487581,
                `MainActivity$onCreate$1$5$1`(
                    showBottomBar, navController, currentDestination, bottomBarItems, badge, engine,
                ),
                rp,
            ),
            rp, Cv.f or 0xc00000,
        )
    }
}

internal class `MainActivity$onCreate$1$5$1`(
    private val showBottomBar: Km1<Boolean>,
    private val navController: Po1,
    private val currentDestination: BA2,
    private val bottomBarItems: di2<*>,
    private val badge: di2<*>,
    private val engine: Ro1,
) : Function2<RP, Int, Unit> {

    override fun invoke(rp: RP, i: Int) {
        if ((i and 3) == 2) {
            val zp = rp as ZP
            if (zp.z()) {
                zp.N()
                return
            }
        }
        val trace = aQ.a
        val containerColor = TiendaTheme.INSTANCE.getSemanticColors(rp, 6).background.primary
        val defaults = gb0.e
        val insets = nE2.a(0)
        e22.a(
            null, null,
            uT0.P(
                -221978824,
                `MainActivity$onCreate$1$5$1$1`(showBottomBar, navController, currentDestination, bottomBarItems, badge),
                rp,
            ),
            null, null, 0, containerColor, 0L, insets,
            uT0.P(1107379246, `MainActivity$onCreate$1$5$1$2`(engine, navController), rp),
            rp, 805306752, 187,
        )
    }
}

internal class `MainActivity$onCreate$1$5$1$1`(
    private val showBottomBar: Km1<Boolean>,
    private val navController: Po1,
    private val currentDestination: BA2,
    private val bottomBarItems: di2<*>,
    private val badge: di2<*>,
) : Function2<RP, Int, Unit> {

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
            return i / 2
        }

        private fun `invoke$lambda$3$lambda$2`(i: Int): Int {
            return i / 2
        }
    }

    override fun invoke(rp: RP, i: Int) {
        if ((i and 3) == 2) {
            val zp = rp as ZP
            if (zp.z()) {
                zp.N()
                return
            }
        }
        val trace = aQ.a
        // This comes from showBottomBar, which starts false until something writes it through
        // invoke$lambda$2.
        val visible = `MainActivity$onCreate$1`.`invoke$lambda$1`(showBottomBar)
        val zp = rp as ZP
        zp.T(375749115)
        var o: Any? = zp.J()
        val empty = PP.a
        if (o === empty) {
            o = MainActivityLambda(1)
            zp.d0(o)
        }
        val enterOffset = o as Function1<Any?, Int>
        zp.r(false)
        val enter = qi0.e(enterOffset)
        zp.T(375751899)
        var o1: Any? = zp.J()
        if (o1 === empty) {
            o1 = MainActivityLambda(2)
            zp.d0(o1)
        }
        val exitOffset = o1 as Function1<Any?, Int>
        zp.r(false)
        androidx.compose.animation.a.c(
            visible, null, enter, qi0.f(exitOffset), null,
            uT0.P(
                -332320416,
                `MainActivity$onCreate$1$5$1$1$3`(navController, currentDestination, bottomBarItems, badge),
                zp,
            ),
            zp, 200064, 18,
        )
    }
}

internal class `MainActivity$onCreate$1$5$1$2`(
    private val engine: Ro1,
    private val navController: Po1,
) : xy0 {

    companion object {
        @JvmStatic
        fun configureNavHost(po: Po1, scope: Qc1): Unit {
            return `invoke$lambda$1$lambda$0`(po, scope)
        }

        private fun `invoke$lambda$1$lambda$0`(po: Po1, scope: Qc1): Unit {
            po.h()
            return Unit
        }
    }

    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        // The untyped arguments are cast to My1, RP and Number. Any other types throw
        // ClassCastException.
        invoke(o as My1, o1 as RP, (o2 as Number).toInt())
        return Unit
    }

    fun invoke(innerPadding: My1, rp: RP, i: Int) {
        // If bits 2 and 4 of i are both clear, 4 is added when zp.g(innerPadding) is true, and 2
        // otherwise. For example, i = 16 gives 20 or 18.
        val changed = if ((i and 6) == 0) i or (if ((rp as ZP).g(innerPadding)) 4 else 2) else i
        // Only a result whose masked value is 18 can skip. Taking i = 16, the value 18 can skip,
        // but 20 and 0x13 is 16, so it always runs.
        if ((changed and 0x13) == 18) {
            val zp = rp as ZP
            if (zp.z()) {
                zp.N()
                return
            }
        }
        val trace = aQ.a
        val navGraph = No1.a
        // innerPadding is applied here, so the nav host body sits inside the padding passed to
        // this content.
        val modifier = androidx.compose.foundation.layout.a.l(Mj1.a, innerPadding)
        val zp = rp as ZP
        zp.T(375781009)
        // NavControllerLambda is rebuilt whenever navController changes, so it never calls an
        // earlier controller.
        val navChanged = zp.i(navController)
        var o: Any? = zp.J()
        if (navChanged || o === PP.a) {
            o = NavControllerLambda(navController, 1)
            zp.d0(o)
        }
        val manualCalls = o as Function1<Any?, Unit>
        zp.r(false)
        Fc1.c(navGraph, modifier, null, null, engine, navController, null, manualCalls, zp, 0)
    }
}
