package no.norsatix.tienda.data.model

import kotlin.coroutines.cancellation.CancellationException

/**
 * Outcome of a data request: still loading, a value, or an error.
 */
sealed class DataResult<out T> {

    object Loading : DataResult<Nothing>()

    data class Success<out T>(val data: T) : DataResult<T>()

    /**
     * [description] is a message that can be shown to the user; [errorBody] keeps the parsed
     * error body of an API error for callers that inspect it.
     */
    data class Error(
        val exception: Throwable? = null,
        val description: String? = null,
        val errorBody: Any? = null,
    ) : DataResult<Nothing>()

    /**
     * The data of a success, or null while loading or after an error.
     */
    val dataOrNull: T? get() = (this as? Success<T>)?.data
}

/**
 * Maps the data of a success; loading and errors pass through unchanged.
 */
inline fun <T, R> DataResult<T>.mapSuccess(transform: (T) -> R): DataResult<R> =
    when (this) {
        is DataResult.Success -> DataResult.Success(transform(data))
        is DataResult.Error -> this
        DataResult.Loading -> DataResult.Loading
    }

/**
 * Like [mapSuccess], but an exception thrown by [transform] becomes an error result.
 */
inline fun <R, T> DataResult<T>.safeMapResultTo(transform: (T) -> R): DataResult<R> =
    when (this) {
        is DataResult.Success -> try {
            DataResult.Success(transform(data))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            DataResult.Error(exception = e)
        }
        is DataResult.Error -> this
        DataResult.Loading -> DataResult.Loading
    }
