package no.norsatix.tienda.api

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.mapSuccess
import kotlin.coroutines.cancellation.CancellationException

/**
 * Maps every item at once, each in its own coroutine, and keeps the order of the list. An item
 * whose [transform] throws is given to [onError] instead; null results are dropped.
 */
suspend fun <T, R : Any> List<T>.mapParallel(
    transform: suspend (item: T, index: Int) -> R?,
    onError: (item: T) -> R?,
): List<R> = coroutineScope {
    mapIndexed { index, item ->
        async {
            try {
                transform(item, index)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                onError(item)
            }
        }
    }.awaitAll().filterNotNull()
}

/**
 * [mapParallel] that drops an item whose [transform] throws.
 */
suspend fun <T, R : Any> List<T>.mapParallel(
    transform: suspend (item: T, index: Int) -> R?,
): List<R> = mapParallel(transform) { null }

/**
 * Sets the value to [change] of the current one, atomically.
 */
fun <T> MutableStateFlow<T>.changeValue(change: (T) -> T) = update(change)

/**
 * Sets the value of [flow] to [change] applied to the current one, atomically.
 */
@JvmName("changeValueOf")
fun <T> changeValue(flow: MutableStateFlow<T>, change: T.() -> T) = flow.update(change)

/**
 * Replaces the data of a success with [transform] of it, atomically; loading and errors are left
 * as they are. Returns the value before the change.
 */
fun <T> MutableStateFlow<DataResult<T>>.getAndUpdateSuccess(transform: (T) -> T): DataResult<T> =
    getAndUpdate { it.mapSuccess(transform) }
