package no.norsatix.tienda.api

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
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
