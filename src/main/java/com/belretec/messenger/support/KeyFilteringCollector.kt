/*
 * Sits between a flow and a downstream collector. emit casts every value to KeyedEvent, so any
 * other value, including null, throws.
 */
package com.belretec.messenger.support
import kotlinx.coroutines.flow.FlowCollector as ValueCollector

class KeyFilteringCollector(
    @JvmField val delegate: ValueCollector<Any?>,
    @JvmField val expectedKey: String,
) : ValueCollector<Any?> {

    // Only events whose key matches are passed on.
    override suspend fun emit(value: Any?) {
        if ((value as KeyedEvent).key == expectedKey) {
            delegate.emit(value)
        }
    }
}
