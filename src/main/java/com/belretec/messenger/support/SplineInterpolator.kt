/*
 * Maps a value through a sorted piecewise-linear table using its magnitude, then reapplies its
 * sign, so the curve is symmetric about the origin.
 */
package com.belretec.messenger.support

import java.util.Arrays
import kotlin.jvm.internal.DefaultConstructorMarker
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sign

class SplineInterpolator(marker: DefaultConstructorMarker?) {

    // Looks up x in mX and interpolates linearly between the matching mY values.
    fun interpolate(x: Float, mX: FloatArray, mY: FloatArray): Float {
        val c: Float = abs(x)
        val s: Float = sign(x)
        // binarySearch needs mX sorted ascending; a miss returns minus the insertion point minus
        // one, which the increment and negation below turn back into that insertion point.
        var i1 = Arrays.binarySearch(mX, c)
        if (i1 >= 0) {
            return s * mY[i1]
        } else {
            i1++
            val i = -i1
            val len = mX.size - 1
            return if (i - 1 >= len) {
                // beyond the table: extend the line through the origin and the last point
                val lastX = mX[mX.size - 1]
                val lastY = mY[mX.size - 1]
                if (lastX != 0f) lastY / lastX * x else 0f
            } else {
                var x1: Float
                var y1: Float
                var x2: Float
                var y2: Float
                // Below mX[0] the segment starts at the origin.
                if (i - 1 == -1) {
                    y1 = 0f
                    x1 = 0f
                    x2 = mX[0]
                    y2 = mY[0]
                } else {
                    x1 = mX[i - 1]
                    x2 = mX[i]
                    y1 = mY[i - 1]
                    y2 = mY[i]
                }
                // For mX = [1, 2] and x = 1.5, i is 1 and t is 0.5, giving the midpoint of mY[0]
                // and mY[1].
                val t = if (x1 == x2) 0f else (c - x1) / (x2 - x1)
                s * ((y2 - y1) * max(0f, min(1f, t)) + y1)
            }
        }
    }
}
