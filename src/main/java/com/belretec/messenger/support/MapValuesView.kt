/*
 * Presents a map's values as a read-only collection. Size, contains and iteration query the map on
 * every call, so later changes to the map show through.
 */
package com.belretec.messenger.support
import kotlin.collections.AbstractCollection as AbstractCollectionBase
import kotlin.collections.Map as FormValueMap

class MapValuesView<K, V>(
    private val map: FormValueMap<K, V>,
) : AbstractCollectionBase<V>() {

    override val size: Int
        get() = map.size

    override fun contains(element: V): Boolean = map.containsValue(element)

    override fun iterator(): Iterator<V> = map.values.iterator()
}
