package com.belretec.messenger.support

/**
 * Each side is first minus second, clamped at zero. For example, 40 minus 24 gives 16, and 24
 * minus 40 gives 0.
 */
class DifferenceInsets(
    val first: jL2,
    val second: jL2,
) : jL2 {
    override fun a(density: W40): Int {
        val valueFrom = first.a(density) - second.a(density)
        return if (valueFrom < 0) 0 else valueFrom
    }

    override fun b(density: W40, layoutDirection: m11): Int {
        val valueFrom = first.b(density, layoutDirection) - second.b(density, layoutDirection)
        return if (valueFrom < 0) 0 else valueFrom
    }

    override fun c(density: W40): Int {
        val valueFrom = first.c(density) - second.c(density)
        return if (valueFrom < 0) 0 else valueFrom
    }

    override fun d(density: W40, layoutDirection: m11): Int {
        val valueFrom = first.d(density, layoutDirection) - second.d(density, layoutDirection)
        return if (valueFrom < 0) 0 else valueFrom
    }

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
