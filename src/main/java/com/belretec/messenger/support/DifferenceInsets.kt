/*
 * Computes window insets as the amount by which one inset set exceeds another on each side. Each
 * getter queries both sets with the same density, and for left and right with the same layout
 * direction. Equality, hashing and text all follow the ordered pair rather than the resulting
 * values.
 */
package com.belretec.messenger.support

import androidx.compose.foundation.layout.WindowInsets as jL2
import androidx.compose.ui.unit.Density as W40
import androidx.compose.ui.unit.LayoutDirection as m11

/**
 * Each side is first minus second, clamped at zero. For example, 40 minus 24 gives 16, and 24
 * minus 40 gives 0.
 */
class DifferenceInsets(
    val first: jL2,
    val second: jL2,
) : jL2 {
    override fun getTop(density: W40): Int {
        val valueFrom = first.getTop(density) - second.getTop(density)
        return if (valueFrom < 0) 0 else valueFrom
    }

    /**
     * Both operands get the same layoutDirection, so each side is subtracted from the matching
     * side of second in either direction.
     */
    override fun getLeft(density: W40, layoutDirection: m11): Int {
        val valueFrom = first.getLeft(density, layoutDirection) - second.getLeft(density, layoutDirection)
        return if (valueFrom < 0) 0 else valueFrom
    }

    override fun getBottom(density: W40): Int {
        val valueFrom = first.getBottom(density) - second.getBottom(density)
        return if (valueFrom < 0) 0 else valueFrom
    }

    override fun getRight(density: W40, layoutDirection: m11): Int {
        val valueFrom = first.getRight(density, layoutDirection) - second.getRight(density, layoutDirection)
        return if (valueFrom < 0) 0 else valueFrom
    }

    /**
     * Compares operands, not results. Two differences that give equal insets but have different
     * operands are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DifferenceInsets) return false

        if (other.first != first) return false
        return other.second == second
    }

    /**
     * Order matters: (a - b) and (b - a) differ in equals and in most hashes.
     */
    override fun hashCode(): Int = 31 * first.hashCode() + second.hashCode()

    override fun toString() = "($first - $second)"
}
