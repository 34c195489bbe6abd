/*
 * Gives root screens the same exit and pop-enter rules as DetailTransition, except that popping a
 * root always slides it out to the right. TransitionHelper decides which case applies, and
 * NavigationAnimation supplies the shared slide instances.
 */
package no.norsatix.tienda.app.transition

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import com.ramcosta.composedestinations.spec.DestinationStyle


/**
 * Has no enterTransition override, so it keeps the one inherited from DestinationStyle.Animated.
 */
object RootTransition : DestinationStyle.Animated() {

    /**
     * When the target entry is flagged as a flow root, null is returned instead of a slide to the
     * left.
     */
    private val exitTransitionFn: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition? = { when {
        TransitionHelper.isTargetFlowRoot(this) -> null
        else -> NavigationAnimation.getSlideOutLeft()
        }
    }

    private val popEnterTransitionFn: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition? = { when {
        TransitionHelper.isFlowRootOrExitsFullscreenTransition(this) -> null
        else -> NavigationAnimation.getSlideInLeft()
        }
    }

    /**
     * Unlike DetailTransition, no flow root or full-screen check is made here, so a popped root
     * never slides out through the bottom.
     */
    private val popExitTransitionFn: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition? = {
        NavigationAnimation.getSlideOutRight()
    }

    override val exitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?
        get() = exitTransitionFn

    override val popEnterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?
        get() = popEnterTransitionFn

    override val popExitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?
        get() = popExitTransitionFn
}
