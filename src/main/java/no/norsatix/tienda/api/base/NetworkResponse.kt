package no.norsatix.tienda.api.base

import java.io.IOException

/**
 * Result of an API call made through [NetworkResponseAdapterFactory]. [T] is the success body and
 * [E] the body the server sends with an error status.
 */
sealed class NetworkResponse<out T, out E> {

    /** A 2xx response. An empty body gives a null [data] unless [T] is Unit. */
    data class Success<T>(val data: T) : NetworkResponse<T, Nothing>()

    /** Any call that did not end in a 2xx response. */
    data class Failure(val errorResponse: NetworkErrorResponse<*>) : NetworkResponse<Nothing, Nothing>() {

        fun toException(): Exception = NetworkResponseException(errorResponse)
    }
}

/** Why a call failed. */
sealed class NetworkErrorResponse<out E> {

    /** The server answered with an error status; [body] is the error body, null when unreadable. */
    data class ApiError<E>(val body: E?, val code: Int) : NetworkErrorResponse<E>()

    /** The request did not get an answer (no connection, timeout, connection reset). */
    data class NetworkError(val error: IOException) : NetworkErrorResponse<Nothing>()

    /** Anything else, e.g. a success body that could not be parsed. */
    data class UnknownError(val error: Throwable) : NetworkErrorResponse<Nothing>()
}

class NetworkResponseException(val errorResponse: NetworkErrorResponse<*>) : Exception(
    when (errorResponse) {
        is NetworkErrorResponse.ApiError -> "API error ${errorResponse.code}: ${errorResponse.body}"
        is NetworkErrorResponse.NetworkError -> "Network error: ${errorResponse.error.message}"
        is NetworkErrorResponse.UnknownError -> "Unknown error: ${errorResponse.error.message}"
    },
    when (errorResponse) {
        is NetworkErrorResponse.ApiError -> null
        is NetworkErrorResponse.NetworkError -> errorResponse.error
        is NetworkErrorResponse.UnknownError -> errorResponse.error
    },
)

fun NetworkResponse<*, *>.isSuccess(): Boolean = this is NetworkResponse.Success

inline fun <T, R> NetworkResponse<T, *>.mapResultTo(
    failure: (NetworkResponse.Failure) -> R,
    success: (T) -> R,
): R = when (this) {
    is NetworkResponse.Success -> success(data)
    is NetworkResponse.Failure -> failure(this)
}
