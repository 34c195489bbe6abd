package no.norsatix.tienda.app.transition

import com.belretec.messenger.support.Cd1
import com.belretec.messenger.support.Hd
import com.belretec.messenger.support.Ld
import com.belretec.messenger.support.bo1

object TransitionHelper {

    fun isFlowRootOrExitsFullscreenTransition(scope: Hd): Boolean {
        // Throws ClassCastException for any scope that is not an Ld.
        val transitionPair = scope as Ld
        val isFlowRoot = (transitionPair.a() as bo1).a()?.getBoolean("isFlowRoot") ?: false
        // Only the presence of the isFullScreen key counts; its value is never read.
        val sourceIsFullScreen = Cd1.k((transitionPair.a() as bo1).e.w).containsKey("isFullScreen")
        val targetIsFullScreen = Cd1.k((transitionPair.c() as bo1).e.w).containsKey("isFullScreen")
        // && binds before ||.
        return isFlowRoot || sourceIsFullScreen && !targetIsFullScreen
    }

    fun isTargetFlowRoot(scope: Hd): Boolean {
        return ((scope as Ld).c() as bo1).a()?.getBoolean("isFlowRoot") ?: false
    }
}
