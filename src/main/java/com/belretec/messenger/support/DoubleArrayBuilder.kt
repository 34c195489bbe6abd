/*
 * Wraps a DoubleArray whose whole length counts as filled and grows the buffer on demand to twice
 * its length, or to the requested capacity if that is larger. build copies out the first size
 * elements. Example: a 6-element array gets ensureCapacity(10) in init; doubling gives 12, which
 * is at least 10, so the buffer becomes 12 long.
 */
package com.belretec.messenger.support

import java.util.Arrays

internal class DoubleArrayBuilder(bufferWithData: DoubleArray) : PrimitiveArrayBuilder<DoubleArray>() {
    var buffer: DoubleArray
    override var size: Int

    init {
        this.buffer = bufferWithData
        this.size = bufferWithData.size
        ensureCapacity(10)
    }

    override fun build(): DoubleArray {
        return Arrays.copyOf(this.buffer, size)
    }

    override fun ensureCapacity(capacity: Int) {
        val current = this.buffer
        if (current.size < capacity) {
            val doubledSize = current.size * 2
            this.buffer = Arrays.copyOf(current, if (capacity < doubledSize) doubledSize else capacity)
        }
    }
}
