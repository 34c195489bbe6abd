package no.norsatix.tienda.app.transition

import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import com.belretec.messenger.support.Kl0
import com.belretec.messenger.support.vi0

/**
 * Each transition is built once, and its getter returns that same shared instance on every call.
 */
object NavigationAnimation {

    // Each transition is a plain slide: no fade, size change or scale

    private val slideInRightTransition: vi0 =
        slideInHorizontally(tween(300), ::slideInRightOffset)

    private val slideOutRightTransition: Kl0 =
        slideOutHorizontally(tween(300), ::slideOutRightOffset)

    /**
     * Both bottom slides tween over 700 ms, where the horizontal slides take 300, so pushing and
     * popping from the bottom stay matched.
     */
    private val slideInBottomTransition: vi0 =
        slideInVertically(tween(700), ::slideInBottomOffset)

    private val slideOutBottomTransition: Kl0 =
        slideOutVertically(tween(700), ::slideOutBottomOffset)

    /**
     * Going forward, the old screen leaves to the left (-size) while the new one enters from the
     * right (+size). slideInLeft and slideOutRight reverse this on pop.
     */
    private val slideOutLeftTransition: Kl0 =
        slideOutHorizontally(tween(300), ::slideOutLeftOffset)

    private val slideInLeftTransition: vi0 =
        slideInHorizontally(tween(300), ::slideInLeftOffset)

    /**
     * The offset functions differ only in sign: right and bottom ones return size, left ones
     * -size. For size 1080, slideInRightOffset gives 1080 and slideInLeftOffset gives -1080.
     */
    private fun slideInRightOffset(size: Int): Int = size

    private fun slideInBottomOffset(size: Int): Int = size

    private fun slideOutLeftOffset(size: Int): Int = -size

    private fun slideOutRightOffset(size: Int): Int = size

    private fun slideInLeftOffset(size: Int) = -size

    private fun slideOutBottomOffset(size: Int): Int = size

    fun getSlideInBottom(): vi0 = slideInBottomTransition

    fun getSlideInLeft(): vi0 = slideInLeftTransition

    fun getSlideInRight(): vi0 = slideInRightTransition

    fun getSlideOutBottom(): Kl0 = slideOutBottomTransition

    fun getSlideOutLeft(): Kl0 = slideOutLeftTransition

    fun getSlideOutRight(): Kl0 = slideOutRightTransition
}
