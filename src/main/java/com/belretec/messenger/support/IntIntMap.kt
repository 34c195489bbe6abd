package com.belretec.messenger.support

/**
 * A hash map with [Int] keys and [Int] values.
 *
 * There is no boxing to Integer objects.
 */
public sealed class IntIntMap {
    /**
     * All probe indices are wrapped with "and capacityMask", so every slot index stays within this
     * mask.
     */
    @JvmField
    public var capacityMask: Int = 0

    @JvmField
    public var size: Int = 0

    // One control byte per slot, read in groups of 8
    @JvmField
    public var controlBytes: LongArray = ScatterUtils.emptyGroup

    @JvmField
    public var keys: IntArray = EmptyArrays.emptyIntArray

    /**
     * Starts as the same empty array as keys. Both arrays are indexed by the slot index that
     * findIndex returns.
     */
    @JvmField
    public var values: IntArray = keys

    /**
     * Returns an index in key/value arrays ([keys], [values]) for the key,
     * or -1 if the key is missing.
     */
    public fun findIndex(key: Int): Int {
        val hash = key * -862048943
        val spread = hash xor (hash shl 16)
        // keyHash is the low 7 bits of the hash, stored in the control byte of a full slot
        val keyHash = spread and 0x7F
        val mask = capacityMask
        // group at which a probe starts look-up
        var baseIndex = (spread ushr 7) and mask
        var probeOffset = 0
        while (true) {
            val controlBytes = this.controlBytes
            val slotOffset = baseIndex shr 3
            val bitOffset = (baseIndex and 7) shl 3
            // read the 8 control bytes starting at baseIndex
            val low = controlBytes[slotOffset] ushr bitOffset
            // JVM shifts take the count mod 64, so "shl 64" acts as "shl 0". The sign mask is zero
            // when bitOffset is 0, which keeps the whole next word out.
            val group = ((controlBytes[slotOffset + 1] shl (64 - bitOffset)) and (-bitOffset.toLong() shr 63)) or low
            // find those which match 7 lowest bits of hash
            val regionMatchCandidates = (keyHash.toLong() * 0x0101010101010101L) xor group
            // Sets a flag in each byte of the group that may equal keyHash. False positives can
            // occur, so every candidate is confirmed by comparing keys.
            var match = regionMatchCandidates.inv() and (regionMatchCandidates - 0x0101010101010101L) and
                -0x7f7f7f7f7f7f7f80L
            // iterate all matches
            while (match != 0L) {
                // Example: lowest flag at bit 23 gives byte 2, so index is baseIndex + 2, wrapped
                // by mask.
                val index = ((match.countTrailingZeroBits() shr 3) + baseIndex) and mask
                if (keys[index] == key) return index

                // Clear current match flag
                match = match and (match - 1L)
            }

            // stop when the group has an empty slot, otherwise probe the next group
            if (group and (group.inv() shl 6) and -0x7f7f7f7f7f7f7f80L != 0L) {
                return -1
            }

            probeOffset += 8
            // The step grows by 8 on each probe. From baseIndex 5 the probes go 13, 29, 53 before
            // masking.
            baseIndex = (baseIndex + probeOffset) and mask
        }
    }

    /**
     * Returns the value corresponding to the given [key].
     *
     * @param key The key of the value to retrieve.
     * @return The value for the given [key].
     * @throws NoSuchElementException When given [key] is not in the map.
     */
    public operator fun get(key: Int): Int {
        val index = findIndex(key)
        if (index < 0) {
            throw NoSuchElementException("Cannot find value for key $key")
        }
        return values[index]
    }

    /**
     * Returns the value corresponding to the given [key], or -1 when such a key is not present in the map.
     *
     * @param key The key of the value to retrieve.
     */
    public fun getOrDefault(key: Int): Int {
        val index = findIndex(key)
        // A stored value of -1 looks the same as a missing key. Use findIndex to tell them apart.
        return if (index >= 0) values[index] else -1
    }

    override fun hashCode(): Int {
        val keys = this.keys
        val values = this.values
        val controlBytes = this.controlBytes
        val lastIndex = controlBytes.size - 2
        var hash = 0
        if (lastIndex >= 0) {
            var i = 0
            while (true) {
                var slot = controlBytes[i]
                // skip groups without any full slot
                if ((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                    // Gives 8 for groups before lastIndex and 7 at lastIndex. For example, i =
                    // lastIndex gives 0.inv() ushr 31 = 1.
                    val count = 8 - ((i - lastIndex).inv() ushr 31)
                    for (j in 0 until count) {
                        // A full slot has a control byte below 128.
                        if ((slot and 0xFFL) < 128L) {
                            val index = (i shl 3) + j
                            // Sum is order-independent, so equal maps hash the same whatever their
                            // slot layout. Overflow wraps.
                            hash += values[index] xor keys[index]
                        }
                        slot = slot shr 8
                    }
                    if (count != 8) return hash
                }
                if (i == lastIndex) return hash
                i++
            }
        }
        return hash
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is IntIntMap) return false
        // Equal sizes let a one-way containment check prove equality.
        if (other.size != size) return false
        val keys = this.keys
        val values = this.values
        val controlBytes = this.controlBytes
        val lastIndex = controlBytes.size - 2
        if (lastIndex >= 0) {
            var i = 0
            while (true) {
                var slot = controlBytes[i]
                if ((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                    val count = 8 - ((i - lastIndex).inv() ushr 31)
                    for (j in 0 until count) {
                        if ((slot and 0xFFL) < 128L) {
                            val index = (i shl 3) + j
                            val key = keys[index]
                            if (other.findIndex(key) < 0 || values[index] != other[key]) {
                                return false
                            }
                        }
                        slot = slot shr 8
                    }
                    if (count != 8) return true
                }
                if (i == lastIndex) return true
                i++
            }
        }
        return true
    }

    override fun toString(): String {
        if (size == 0) return "{}"

        val s = StringBuilder("{")
        val keys = this.keys
        val values = this.values
        val controlBytes = this.controlBytes
        val lastIndex = controlBytes.size - 2
        if (lastIndex >= 0) {
            var i = 0
            var appended = 0
            while (true) {
                var slot = controlBytes[i]
                if ((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                    val count = 8 - ((i - lastIndex).inv() ushr 31)
                    for (j in 0 until count) {
                        if ((slot and 0xFFL) < 128L) {
                            val index = (i shl 3) + j
                            s.append(keys[index])
                            s.append("=")
                            s.append(values[index])
                            appended++
                            if (appended < size) {
                                s.append(", ")
                            }
                        }
                        slot = slot shr 8
                    }
                    if (count != 8) break
                }
                if (i == lastIndex) break
                i++
            }
        }
        return s.append('}').toString()
    }
}
