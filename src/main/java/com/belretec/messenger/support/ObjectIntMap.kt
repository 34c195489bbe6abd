/*
 * Keeps an open-addressed hash map from keys to Int values in three parallel tables from
 * ScatterMap: one metadata byte per slot packed eight to a Long, plus keys and values arrays.
 * findKeyIndex hashes a key and probes groups of eight metadata bytes. It either returns the slot
 * holding the key or claims a fresh slot, first rehashing in place or reallocating when no growth
 * is left, and it returns a fresh slot bitwise inverted. putNew wraps this to store a pair, and
 * removeAt marks a slot deleted so later insertions can reuse it.
 */
package com.belretec.messenger.support

import kotlin.math.max

public class ObjectIntMap<K>(initialCapacity: Int = 6) : ScatterMap<K>() {
  @JvmField
  public var growthLeft: Int = 0

  init {
    // Zero is allowed and yields a capacity-0 table; only negative values are reported through the
    // helper.
    if (initialCapacity < 0) {
      ListHashCombiner.throwIllegalArgumentException("Capacity must be a positive value.")
    }
    allocateTable(ScatterUtils.unloadedCapacity(initialCapacity))
  }

  public fun findEmptyIndex(hash1: Int): Int {
    // capacity doubles as the probe mask, so and-ing with it keeps every index in range.
    val probeMask = capacity
    var index = hash1 and probeMask
    var probeOffset = 0

    while (true) {
      val meta = metadata
      val offset = index shr 3
      val bitShift = (index and 7) shl 3
      val low = meta[offset] ushr bitShift
      // Reads the eight bytes starting at index even when they straddle two Longs, e.g. index 13
      // takes bytes 13 to 15 from meta[1] and the rest from meta[2]. The mask zeroes the second
      // part when bitShift is 0, because shl 64 on a Long acts as shl 0.
      val group = (meta[offset + 1] shl (64 - bitShift)) and (-bitShift.toLong() shr 63) or low
      // Bytes of the group that are empty or deleted
      val emptyOrDeleted = group and (group.inv() shl 7) and -0x7f7f7f7f7f7f7f80L
      if (emptyOrDeleted != 0L) {
        // The lowest flagged byte wins: its trailing zero count divided by 8 gives its position in
        // the group, e.g. 23 trailing zeros means index + 2.
        return (index + (emptyOrDeleted.countTrailingZeroBits() shr 3)) and probeMask
      }
      // Each miss moves the start on by 8, then 16, then 24 and so on, wrapping through the mask.
      probeOffset += 8
      index = (index + probeOffset) and probeMask
    }
  }

  public fun findKeyIndex(key: K): Int {
    // Null keys hash as 0. The bits above the low 7 (hash1) pick the starting slot, and the low 7
    // bits (hash2) are what the slot's metadata byte stores.
    val hashMul = (key?.hashCode() ?: 0) * -862048943
    val hash = hashMul xor (hashMul shl 16)
    val hash1 = hash ushr 7
    val hash2 = hash and 0x7F

    val probeMask = capacity
    var index = hash1 and probeMask
    var probeOffset = 0

    while (true) {
      val meta = metadata
      val offset = index shr 3
      val bitShift = (index and 7) shl 3
      val m = meta[offset] ushr bitShift
      val match = (-bitShift.toLong() shr 63) and (meta[offset + 1] shl (64 - bitShift)) or m

      val hashByte = hash2.toLong()
      val r = match xor (hashByte * 72340172838076673L)
      // b flags group bytes that may equal hash2. Each flagged slot is confirmed by comparing
      // keys, and b and (b - 1) clears the lowest flag.
      var b = r.inv() and (r - 72340172838076673L) and -0x7f7f7f7f7f7f7f80L

      while (b != 0L) {
        val slot = (index + (b.countTrailingZeroBits() shr 3)) and probeMask
        if (keys[slot] == key) {
          return slot
        }
        b = b and (b - 1L)
      }

      // The group holds an empty slot, so the key is absent: claim a slot for it
      if ((match and (match.inv() shl 6) and -0x7f7f7f7f7f7f7f80L) != 0L) {
        var target = findEmptyIndex(hash1)

        // A resize is needed only when no growth is left and the chosen slot is not a deleted one
        // (0xFE, as written by removeAt), since reusing a deleted slot costs no growth.
        if (growthLeft == 0 && ((metadata[target shr 3] shr ((target and 7) shl 3)) and 0xFFL) != 0xFEL) {
          val currentCapacity = capacity
          var found = false

          if (currentCapacity > 8) {
            // Tables above capacity 8 that are at most 25/32 full are rehashed in place instead of
            // grown: capacity 15 with size 11 gives 352 ≤ 375 and rehashes, while size 12 gives
            // 384 > 375 and grows.
            if (size.toULong() * 32UL <= currentCapacity.toULong() * 25UL) {
              found = true

              // Rehash in place, turning deleted slots back into empty ones
              val cleanMetadata = metadata
              val cleanCapacity = capacity
              val keysArray = keys
              val valuesArray = values

              ScatterUtils.convertMetadataForCleanup(cleanMetadata, cleanCapacity)

              var i = 0
              var deletedIndex = -1
              while (i != cleanCapacity) {
                val offset = i shr 3
                val n = (i and 7) shl 3
                val state = (cleanMetadata[offset] shr n) and 0xFFL

                // Within this loop a 0x80 byte is a free slot, remembered as scratch space for
                // swaps, and a 0xFE byte is an entry not yet placed; any other byte is skipped.
                if (state == 0x80L) {
                  deletedIndex = i
                  i++
                  continue
                }

                if (state != 0xFEL) {
                  i++
                  continue
                }

                val originalKey = keysArray[i]
                val originalHashMul = (originalKey?.hashCode() ?: 0) * -862048943
                val originalHash = originalHashMul xor (originalHashMul shl 16)
                val originalHashes = originalHash ushr 7

                val targetIndex = findEmptyIndex(originalHashes)
                val targetProbeOffset = originalHashes and cleanCapacity

                val entryIndex = ((targetIndex - targetProbeOffset) and cleanCapacity) / 8
                val entryProbeOffset = ((i - targetProbeOffset) and cleanCapacity) / 8

                // Positions are counted in groups of 8 from the entry's probe start. If the entry
                // already lies in the same group as its target, it keeps its slot and only its
                // hash byte is rewritten.
                if (entryIndex == entryProbeOffset) {
                  cleanMetadata[offset] =
                    (cleanMetadata[offset] and (255L shl n).inv()) or ((originalHash and 0x7F).toLong() shl n)

                  // Copies bytes 0 to 6 of the first Long into the last one with its top byte set
                  // to 0x80, so that the cloned bytes seen by group reads that wrap past the end
                  // stay in step with the front of the table.
                  cleanMetadata[cleanMetadata.size - 1] =
                    (cleanMetadata[0] and 0x00FFFFFFFFFFFFFFL) or Long.MIN_VALUE

                  i++
                  continue
                }

                val targetOffset = targetIndex shr 3
                val targetMetadata = cleanMetadata[targetOffset]
                val targetBitShift = (targetIndex and 7) shl 3

                // When the target is free, the entry moves there and its old slot becomes free,
                // serving as scratch for later swaps.
                if (((targetMetadata shr targetBitShift) and 0xFFL) == 0x80L) {
                  cleanMetadata[targetOffset] = (targetMetadata and (255L shl targetBitShift).inv()) or ((originalHash and 0x7F).toLong() shl targetBitShift)
                  cleanMetadata[offset] = (cleanMetadata[offset] and (255L shl n).inv()) or (0x80L shl n)

                  keysArray[targetIndex] = keysArray[i]
                  keysArray[i] = null

                  valuesArray[targetIndex] = valuesArray[i]
                  valuesArray[i] = 0
                  deletedIndex = i
                } else {
                  cleanMetadata[targetOffset] = (targetMetadata and (255L shl targetBitShift).inv()) or ((originalHash and 0x7F).toLong() shl targetBitShift)
                  // When the target still holds an unplaced entry, the two are swapped through a
                  // free slot, searched for after i if none has been seen yet. i-- makes the loop
                  // revisit slot i with the entry that arrived there.
                  if (deletedIndex == -1) {
                    deletedIndex = ScatterUtils.findEmptySlot(cleanMetadata, i + 1, cleanCapacity)
                  }
                  keysArray[deletedIndex] = keysArray[targetIndex]
                  keysArray[targetIndex] = keysArray[i]
                  keysArray[i] = keysArray[deletedIndex]

                  valuesArray[deletedIndex] = valuesArray[targetIndex]
                  valuesArray[targetIndex] = valuesArray[i]
                  valuesArray[i] = valuesArray[deletedIndex]
                  i--
                }

                cleanMetadata[cleanMetadata.size - 1] =
                  (cleanMetadata[0] and 0x00FFFFFFFFFFFFFFL) or Long.MIN_VALUE
                i++
              }
              // Deleted slots are now free again, so growth is recomputed from the live size.
              growthLeft = ScatterUtils.loadedCapacity(capacity) - size
            }
          }

          if (!found) {
            // Otherwise the table grows to nextCapacity, and every live entry (byte below 0x80) is
            // reinserted by its hash.
            val newCapacity = ScatterUtils.nextCapacity(capacity)
            val oldMetadata = metadata
            val oldKeys = keys
            val oldValues = values
            val oldCapacity = capacity
            allocateTable(newCapacity)

            // We can skip growthLeft entirely since we know we are inserting in a table
            // that doesn't have any tombstone, only empty slots
            val newMetadata = metadata
            val newKeys = keys
            val newValues = values
            val newTableCapacity = capacity

            for (i in 0 until oldCapacity) {
              if (((oldMetadata[i shr 3] shr ((i and 7) shl 3)) and 0xFFL) < 0x80L) {
                val oldKey = oldKeys[i]
                val oldHashMul = (oldKey?.hashCode() ?: 0) * -862048943
                val oldHash = oldHashMul xor (oldHashMul shl 16)

                val slot = findEmptyIndex(oldHash ushr 7)
                val ks = slot shr 3
                val lowBit = (slot and 7) shl 3

                val group = (newMetadata[ks] and (0xFFL shl lowBit).inv()) or ((oldHash and 0x7F).toLong() shl lowBit)
                newMetadata[ks] = group
                newMetadata[(((slot - 7) and newTableCapacity) + (newTableCapacity and 7)) shr 3] = group

                newKeys[slot] = oldKey
                newValues[slot] = oldValues[i]
              }
            }
          }
          // The table has changed, so the empty slot is looked up again.
          target = findEmptyIndex(hash1)
        }

        size++
        val growth = growthLeft
        val insertMetadata = metadata
        val insertOffset = target shr 3
        val insertGroup = insertMetadata[insertOffset]
        val insertShift = (target and 7) shl 3
        // Only a truly empty slot (0x80) uses up growth, so filling a deleted slot leaves
        // growthLeft unchanged; size is counted either way.
        growthLeft = growth - if (((insertGroup shr insertShift) and 0xFFL) == 0x80L) 1 else 0
        val tableCapacity = capacity
        val newGroup = (insertGroup and (255L shl insertShift).inv()) or (hashByte shl insertShift)
        insertMetadata[insertOffset] = newGroup
        // Writes the updated Long again at its mirror position: for slots 0 to 6 that is the Long
        // after the one holding the sentinel (meta[1] for capacity 7, meta[2] for capacity 15),
        // otherwise it is the slot's own Long.
        insertMetadata[(((target - 7) and tableCapacity) + (tableCapacity and 7)) shr 3] = newGroup
        // The inverted index is always negative, which tells callers the key is new and that its
        // key and value still have to be written; an existing key returns its non-negative slot
        // instead.
        return target.inv()
      }
      probeOffset += 8
      index = (index + probeOffset) and probeMask
    }
  }

  public fun allocateTable(capacity: Int) {
    // A positive request is normalized and raised to at least 7, while zero keeps an empty table
    // backed by ScatterUtils.EmptyGroup.
    this.capacity = if (capacity > 0) max(7, ScatterUtils.normalizeCapacity(capacity)) else 0

    val newMetadata: LongArray
    if (this.capacity == 0) {
      newMetadata = ScatterUtils.EmptyGroup
    } else {
      // Allocates enough Longs for the slot bytes plus the sentinel and a cloned group: capacity 7
      // gives (22 and ~7) shr 3 = 2 Longs, and capacity 15 gives 3.
      newMetadata = LongArray(((this.capacity + 15) and 7.inv()) shr 3)
      LongArrays.fillEmpty(newMetadata)
    }
    metadata = newMetadata
    val shiftedCapacity = this.capacity shr 3
    // Marks the sentinel byte that ends the table
    val sentinelMask = 0xFFL shl ((this.capacity and 7) shl 3)
    newMetadata[shiftedCapacity] = (newMetadata[shiftedCapacity] and sentinelMask.inv()) or sentinelMask
    growthLeft = ScatterUtils.loadedCapacity(this.capacity) - size

    // Allocation replaces keys and values, so callers must copy old entries out first, as the grow
    // branch of findKeyIndex does.
    keys = arrayOfNulls<Any>(this.capacity)
    values = IntArray(this.capacity)
  }

  public fun removeAt(index: Int) {
    // The index must hold a live entry, because size drops regardless. growthLeft is not given
    // back, since the slot becomes deleted (0xFE) rather than empty.
    size--
    val meta = metadata
    val capacity = capacity
    val offset = index shr 3
    val bitShift = (index and 7) shl 3
    val group = (meta[offset] and (255L shl bitShift).inv()) or (254L shl bitShift)
    meta[offset] = group
    meta[(((index - 7) and capacity) + (capacity and 7)) shr 3] = group
    // The key is released, while the stale value stays in place unread.
    keys[index] = null
  }

  public fun putNew(value: Int, key: K) {
    // An existing key is found and its value overwritten, so a repeated key replaces its value
    // instead of adding an entry.
    var index = findKeyIndex(key)
    if (index < 0) {
      index = index.inv()
    }
    keys[index] = key
    values[index] = value
  }
}
