package com.belretec.messenger.support

/**
 * An indexed series of float values.
 */
sealed class FloatSeries {
    /**
     * Gets the float value at [index]
     */
    abstract fun getValue(index: Int): Float

    /**
     * Sets a value in the float series.
     */
    abstract fun setValue(index: Int, value: Float)

    /**
     * Returns the number of elements in the float series.
     */
    abstract fun size(): Int

    /**
     * Resets the float series.
     */
    abstract fun reset()

    /**
     * Creates a copy of the float series.
     */
    abstract fun copy(): FloatSeries
}
