/*
 * Runs the action against a CheckedCollector built from the upstream collector and the current
 * coroutine context, then continues into the upstream's own collectSafely when the upstream is
 * also a SafeCollector.
 */
package com.belretec.messenger.support

import kotlin.coroutines.coroutineContext

class SafeCollector<T>(
    val upstream: FlowCollector<T>,
    val action: suspend (FlowCollector<T>) -> Unit
) : FlowCollector<T> {

    suspend fun collectSafely() {
        val collector = CheckedCollector(upstream, coroutineContext)
        try {
            action(collector)
        } finally {
            // This runs in finally, so it happens even if the action throws or is cancelled.
            collector.releaseIntercepted()
        }
        if (upstream is SafeCollector<*>)
            (upstream as SafeCollector<*>).collectSafely()
    }

    override suspend fun emit(value: T) {
        return upstream.emit(value)
    }
}
