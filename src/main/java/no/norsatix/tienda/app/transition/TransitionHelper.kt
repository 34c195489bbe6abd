/*
 * Reads the navigation flags that the transition styles use to choose between horizontal and
 * vertical slides.
 */
package no.norsatix.tienda.app.transition

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.navigation.NavBackStackEntry


object TransitionHelper {

    fun isFlowRootOrExitsFullscreenTransition(scope: AnimatedContentTransitionScope<NavBackStackEntry>): Boolean {
        val isFlowRoot = scope.initialState.arguments?.getBoolean("isFlowRoot") ?: false
        // Only the presence of a declared isFullScreen argument counts, not its value. isFlowRoot
        // is read from the entry's own arguments and is false when absent.
        val sourceIsFullScreen = scope.initialState.destination.arguments.toMap().containsKey("isFullScreen")
        val targetIsFullScreen = scope.targetState.destination.arguments.toMap().containsKey("isFullScreen")
        // && binds first, so a full-screen to full-screen move gives false unless the source is a
        // flow root.
        return isFlowRoot || sourceIsFullScreen && !targetIsFullScreen
    }

    fun isTargetFlowRoot(scope: AnimatedContentTransitionScope<NavBackStackEntry>): Boolean {
        return scope.targetState.arguments?.getBoolean("isFlowRoot") ?: false
    }
}
