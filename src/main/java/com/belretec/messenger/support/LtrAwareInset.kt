package com.belretec.messenger.support
import androidx.compose.ui.unit.LayoutDirection

/**
 * Keeps the value for left-to-right layouts and returns zero for any other direction.
 */
object LtrAwareInset : DirectionalInset() {
    /**
     * Example: value 16 gives 16 for Ltr and 0 for any other direction.
     */
    override fun resolve(value: Int, layoutDirection: LayoutDirection): Int =
        if (layoutDirection == LayoutDirection.Ltr) value else ZERO

    const val ZERO = 0
}
