/*
 * Lets API calls report failures as values instead of exceptions. The factory claims only
 * Call<NetworkResponse<T, E>> return types and picks a converter for E. The adapter reports T as
 * the body type Retrofit decodes. The call wrapper forwards every operation to the real call and
 * maps each outcome into a successful Response that holds either Success or Failure.
 */
package no.norsatix.tienda.api.base

import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Lets `suspend` API functions return `NetworkResponse<T, E>`: Retrofit sees them as
 * `Call<NetworkResponse<T, E>>`, and the wrapped call always completes with a response, turning
 * error statuses and exceptions into [NetworkResponse.Failure].
 */
class NetworkResponseAdapterFactory : CallAdapter.Factory() {

    /**
     * Returning null lets Retrofit try its other adapter factories, so other return types are
     * untouched; a raw Call or a raw NetworkResponse fails the check instead.
     */
    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java) return null
        check(returnType is ParameterizedType) { "Call must be parameterized as Call<NetworkResponse<T, E>>" }

        // For Call<NetworkResponse<User, ApiErrorBody>> this is NetworkResponse<User,
        // ApiErrorBody>, giving User as successType and ApiErrorBody as errorType.
        val responseType = getParameterUpperBound(0, returnType)
        if (getRawType(responseType) != NetworkResponse::class.java) return null
        check(responseType is ParameterizedType) { "NetworkResponse must be parameterized as NetworkResponse<T, E>" }

        val successType = getParameterUpperBound(0, responseType)
        val errorType = getParameterUpperBound(1, responseType)
        // A String error body is handed over as sent; anything else goes through the converters.
        val errorConverter = if (errorType == String::class.java) {
            Converter<ResponseBody, Any?> { it.string() }
        } else {
            retrofit.responseBodyConverter<Any?>(errorType, annotations)
        }
        return NetworkResponseCallAdapter(successType, errorConverter)
    }
}

private class NetworkResponseCallAdapter(
    private val successType: Type,
    private val errorConverter: Converter<ResponseBody, Any?>,
) : CallAdapter<Any?, Call<NetworkResponse<Any?, Any?>>> {

    /**
     * Retrofit's converters decode a 2xx body as this type, so the delegate yields T directly.
     */
    override fun responseType(): Type = successType

    override fun adapt(call: Call<Any?>): Call<NetworkResponse<Any?, Any?>> =
        NetworkResponseCall(call, successType, errorConverter)
}

private class NetworkResponseCall(
    private val delegate: Call<Any?>,
    private val successType: Type,
    private val errorConverter: Converter<ResponseBody, Any?>,
) : Call<NetworkResponse<Any?, Any?>> {

    /**
     * Both paths report through onResponse with a successful Response, so the callback's onFailure
     * is never called; a transport failure arrives as a Failure inside the body.
     */
    override fun enqueue(callback: Callback<NetworkResponse<Any?, Any?>>) {
        delegate.enqueue(object : Callback<Any?> {
            override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                callback.onResponse(this@NetworkResponseCall, Response.success(toNetworkResponse(response)))
            }

            override fun onFailure(call: Call<Any?>, t: Throwable) {
                callback.onResponse(this@NetworkResponseCall, Response.success(toFailure(t)))
            }
        })
    }

    /**
     * Anything the synchronous call throws is turned into a Failure the same way, instead of
     * propagating.
     */
    override fun execute(): Response<NetworkResponse<Any?, Any?>> {
        val result = try {
            toNetworkResponse(delegate.execute())
        } catch (t: Throwable) {
            toFailure(t)
        }
        return Response.success(result)
    }

    /**
     * A 404 with a readable body gives Failure(ApiError(convertedBody, 404)); if the converter
     * throws, the body becomes null but the code is kept.
     */
    private fun toNetworkResponse(response: Response<Any?>): NetworkResponse<Any?, Any?> {
        if (response.isSuccessful) {
            // 204/205 and bodies emptied by the null-on-empty converter arrive as null.
            val body = response.body() ?: if (successType == Unit::class.java) Unit else null
            return NetworkResponse.Success(body)
        }
        val errorBody = response.errorBody()?.let { body ->
            try {
                errorConverter.convert(body)
            } catch (e: Exception) {
                null
            }
        }
        return NetworkResponse.Failure(NetworkErrorResponse.ApiError(errorBody, response.code()))
    }

    /**
     * IOExceptions, such as timeouts and dropped connections, become NetworkError; anything else,
     * such as a success body that cannot be parsed, becomes UnknownError.
     */
    private fun toFailure(t: Throwable): NetworkResponse<Any?, Any?> = NetworkResponse.Failure(
        if (t is IOException) NetworkErrorResponse.NetworkError(t) else NetworkErrorResponse.UnknownError(t)
    )

    /**
     * Wraps a clone of the delegate, so the copy can be run again with the same success type and
     * error converter.
     */
    override fun clone(): Call<NetworkResponse<Any?, Any?>> =
        NetworkResponseCall(delegate.clone(), successType, errorConverter)

    override fun isExecuted(): Boolean = delegate.isExecuted

    override fun cancel() = delegate.cancel()

    override fun isCanceled(): Boolean = delegate.isCanceled

    override fun request(): Request = delegate.request()

    override fun timeout(): Timeout = delegate.timeout()
}
