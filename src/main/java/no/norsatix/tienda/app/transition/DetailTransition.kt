/*
 * Chooses the slide used when a detail screen is pushed or popped, depending on whether a flow
 * root is involved or full screen is being left. Each lambda takes the transition scope as
 * receiver, passes it to TransitionHelper and returns a shared instance from NavigationAnimation.
 * The overrides hand these lambdas to the navigation library.
 */
package no.norsatix.tienda.app.transition

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import com.ramcosta.composedestinations.spec.DestinationStyle


object DetailTransition : DestinationStyle.Animated() {

    private val enterTransitionFn: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition? = { when {
        TransitionHelper.isTargetFlowRoot(this) -> NavigationAnimation.getSlideInBottom()
        else -> NavigationAnimation.getSlideInRight()
        }
    }

    private val exitTransitionFn: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition? = { when {
        TransitionHelper.isTargetFlowRoot(this) -> null
        else -> NavigationAnimation.getSlideOutLeft()
        }
    }

    /**
     * On pop, initialState is the entry being left, so a popped flow root or a screen leaving full
     * screen gets null here, while popExitTransitionFn slides it down.
     */
    private val popEnterTransitionFn: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition? = { when {
        TransitionHelper.isFlowRootOrExitsFullscreenTransition(this) -> null
        else -> NavigationAnimation.getSlideInLeft()
        }
    }

    /**
     * Mirrors enterTransitionFn: a flow root that arrived from the bottom leaves through the
     * bottom when popped.
     */
    private val popExitTransitionFn: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition? = { when {
        TransitionHelper.isFlowRootOrExitsFullscreenTransition(this) -> NavigationAnimation.getSlideOutBottom()
        else -> NavigationAnimation.getSlideOutRight()
        }
    }

    override val enterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?
        get() = enterTransitionFn

    override val popExitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?
        get() = popExitTransitionFn

    override val popEnterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?
        get() = popEnterTransitionFn

    override val exitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?
        get() = exitTransitionFn
}
