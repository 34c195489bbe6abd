/*
 * Builds six slide transitions once, when the object is first used, and hands out the same
 * instances through the get functions. Horizontal slides run 300 ms and vertical ones 700 ms. Each
 * offset function turns the full width or height it is given into a start or end position.
 */
package no.norsatix.tienda.app.transition

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically

object NavigationAnimation {

    // Each transition is a plain slide: no fade, size change or scale

    private val slideInRightTransition: EnterTransition =
        slideInHorizontally(tween(300), ::slideInRightOffset)

    private val slideOutRightTransition: ExitTransition =
        slideOutHorizontally(tween(300), ::slideOutRightOffset)

    /**
     * Both bottom slides tween over 700 ms, where the horizontal slides take 300, so pushing and
     * popping from the bottom stay matched.
     */
    private val slideInBottomTransition: EnterTransition =
        slideInVertically(tween(700), ::slideInBottomOffset)

    private val slideOutBottomTransition: ExitTransition =
        slideOutVertically(tween(700), ::slideOutBottomOffset)

    private val slideOutLeftTransition: ExitTransition =
        slideOutHorizontally(tween(300), ::slideOutLeftOffset)

    private val slideInLeftTransition: EnterTransition =
        slideInHorizontally(tween(300), ::slideInLeftOffset)

    /**
     * Offsets are in pixels relative to the resting position: with a 1080 px wide screen,
     * slide-in-right starts at x = 1080 and moves to 0.
     */
    private fun slideInRightOffset(size: Int): Int = size

    private fun slideInBottomOffset(size: Int): Int = size

    /**
     * A negative value puts content off the left edge: with a width of 1080, the outgoing screen
     * ends at -1080, fully off screen to the left.
     */
    private fun slideOutLeftOffset(size: Int): Int = -size

    private fun slideOutRightOffset(size: Int): Int = size

    private fun slideInLeftOffset(size: Int) = -size

    private fun slideOutBottomOffset(size: Int): Int = size

    fun getSlideInBottom(): EnterTransition = slideInBottomTransition

    fun getSlideInLeft(): EnterTransition = slideInLeftTransition

    fun getSlideInRight(): EnterTransition = slideInRightTransition

    fun getSlideOutBottom(): ExitTransition = slideOutBottomTransition

    fun getSlideOutLeft(): ExitTransition = slideOutLeftTransition

    fun getSlideOutRight(): ExitTransition = slideOutRightTransition
}
