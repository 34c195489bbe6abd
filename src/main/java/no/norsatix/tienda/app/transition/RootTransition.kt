package no.norsatix.tienda.app.transition

import com.belretec.messenger.support.Hd
import com.belretec.messenger.support.Kl0
import com.belretec.messenger.support.j70
import com.belretec.messenger.support.vi0

/**
 * Has no enterTransition override, so it keeps the one inherited from j70.
 */
object RootTransition : j70() {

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
     * Always slides out to the right, including when popEnterTransitionFn returns null. It never
     * uses the bottom slide-out that DetailTransition uses.
     */
    private val popExitTransitionFn: Hd.() -> Kl0? = {
        NavigationAnimation.getSlideOutRight()
    }

    override val exitTransition: Hd.() -> Kl0?
        get() = exitTransitionFn

    override val popEnterTransition: Hd.() -> vi0?
        get() = popEnterTransitionFn

    override val popExitTransition: Hd.() -> Kl0?
        get() = popExitTransitionFn
}
