package no.norsatix.tienda.app.transition

import com.belretec.messenger.support.Kl0
import com.belretec.messenger.support.Ll0
import com.belretec.messenger.support.Nd2
import com.belretec.messenger.support.Qz
import com.belretec.messenger.support.lF2
import com.belretec.messenger.support.vi0
import com.belretec.messenger.support.wi0
import com.belretec.messenger.support.zx2

/**
 * Each transition is built once, and its getter returns that same shared instance on every call.
 */
object NavigationAnimation {

    // Each transition only sets its slide part; the mask 61 leaves the other arguments at their defaults

    private val slideInRightTransition: vi0 =
        wi0(
            zx2(
                null,
                Nd2(
                    Qz(4, ::slideInRightOffset),
                    lF2.W(300, 0, null, 6)
                ),
                null, null, false, null, 61, null
            )
        )

    private val slideOutRightTransition: Kl0 =
        Ll0(
            zx2(
                null,
                Nd2(
                    Qz(6, ::slideOutRightOffset),
                    lF2.W(300, 0, null, 6)
                ),
                null, null, false, null, 61, null
            )
        )

    /**
     * Both bottom slides pass 700 to lF2.W, where the horizontal slides pass 300, so pushing and
     * popping from the bottom stay matched.
     */
    private val slideInBottomTransition: vi0 =
        wi0(
            zx2(
                null,
                Nd2(
                    Qz(5, ::slideInBottomOffset),
                    lF2.W(700, 0, null, 6)
                ),
                null, null, false, null, 61, null
            )
        )

    private val slideOutBottomTransition: Kl0 =
        Ll0(
            zx2(
                null,
                Nd2(
                    Qz(7, ::slideOutBottomOffset),
                    lF2.W(700, 0, null, 6)
                ),
                null, null, false, null, 61, null
            )
        )

    /**
     * Going forward, the old screen leaves to the left (-size) while the new one enters from the
     * right (+size). slideInLeft and slideOutRight reverse this on pop.
     */
    private val slideOutLeftTransition: Kl0 =
        Ll0(
            zx2(
                null,
                Nd2(
                    Qz(6, ::slideOutLeftOffset),
                    lF2.W(300, 0, null, 6)
                ),
                null, null, false, null, 61, null
            )
        )

    private val slideInLeftTransition: vi0 =
        wi0(
            zx2(
                null,
                Nd2(
                    Qz(4, ::slideInLeftOffset),
                    lF2.W(300, 0, null, 6)
                ),
                null, null, false, null, 61, null
            )
        )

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
