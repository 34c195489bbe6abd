/*
 * Exposes a positional array of argument values as a map keyed by ParameterKey, treating slots
 * that hold the AbsentValue sentinel as missing. get and containsKey index by key.index, but
 * entries pairs keys and values by list position, so they agree only when each key's index equals
 * its position.
 */
package com.belretec.messenger.support

import java.util.AbstractMap

class ParameterValuesMap(private val parameterKeys: List<ParameterKey>, private val parameterValues: Array<Any?>) :
    ArgumentMapBase(), MutableMap<ParameterKey, Any?> {
    override val entries: MutableSet<MutableMap.MutableEntry<ParameterKey, Any?>>
        get() = calculateEntries()

    override fun containsKey(key: ParameterKey): Boolean {
        val index = key.index
        return parameterValues[index] !== AbsentValue
    }

    /**
     * Writes are ignored: the array is never changed and null is always returned.
     */
    override fun put(key: ParameterKey, value: Any?): Any? {
        return null
    }

    override fun get(key: ParameterKey): Any? {
        val index = key.index
        return parameterValues[index].takeUnless { it === AbsentValue }
    }

    private fun calculateEntries(): MutableSet<MutableMap.MutableEntry<ParameterKey, Any?>> {
        return parameterKeys.mapIndexed { index, key ->
            AbstractMap.SimpleEntry(key, parameterValues[index])
        }.filterTo(mutableSetOf()) { (_, value) ->
            value !== AbsentValue
        }
    }
}
