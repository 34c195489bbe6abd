package com.belretec.messenger.support

/**
 * The step of a compiled data class's hashCode: the hash so far plus the hash of [value], times
 * [factor] (a null value adds 0).
 */
object HashUtils {
    @JvmStatic
    fun combine(hash: Int, factor: Int, value: Any?): Int = (hash + (value?.hashCode() ?: 0)) * factor
}
