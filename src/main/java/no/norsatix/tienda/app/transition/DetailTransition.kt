package no.norsatix.tienda.app.transition

import com.belretec.messenger.support.Hd
import com.belretec.messenger.support.Kl0
import com.belretec.messenger.support.j70
import com.belretec.messenger.support.vi0

object DetailTransition : j70() {

    /**
     * Entering a flow root slides in from the bottom; any other target slides in from the right.
     */
    private val enterTransitionFn: Hd.() -> vi0? = { when {
        TransitionHelper.isTargetFlowRoot(this) -> NavigationAnimation.getSlideInBottom()
        else -> NavigationAnimation.getSlideInRight()
        }
    }

    /**
     * Returns null exactly when enterTransitionFn picks the bottom slide-in.
     */
    private val exitTransitionFn: Hd.() -> Kl0? = { when {
        TransitionHelper.isTargetFlowRoot(this) -> null
        else -> NavigationAnimation.getSlideOutLeft()
        }
    }

    private val popEnterTransitionFn: Hd.() -> vi0? = { when {
        TransitionHelper.isFlowRootOrExitsFullscreenTransition(this) -> null
        else -> NavigationAnimation.getSlideInLeft()
        }
    }

    /**
     * Slides out to the bottom in exactly the cases where popEnterTransitionFn returns null.
     */
    private val popExitTransitionFn: Hd.() -> Kl0? = { when {
        TransitionHelper.isFlowRootOrExitsFullscreenTransition(this) -> NavigationAnimation.getSlideOutBottom()
        else -> NavigationAnimation.getSlideOutRight()
        }
    }

    override val enterTransition: Hd.() -> vi0?
        get() = enterTransitionFn

    override val popExitTransition: Hd.() -> Kl0?
        get() = popExitTransitionFn

    override val popEnterTransition: Hd.() -> vi0?
        get() = popEnterTransitionFn

    override val exitTransition: Hd.() -> Kl0?
        get() = exitTransitionFn
}
