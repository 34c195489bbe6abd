/*
 * Writes one line before each call and one after it with the status, the URL and the elapsed
 * milliseconds. When the call throws an IOException it writes a failure line instead and rethrows.
 * Instances come only from Builder, which requires a logger.
 */
package no.norsatix.tienda.data.repository.base.logger

import android.util.Log

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.Response

/** Logs each call through [logger] at the [type] priority, as much as [level] asks for. */
class LoggingInterceptor private constructor(
    private val level: Level,
    private val type: Int,
    private val logger: Logger,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // At NONE the request passes through with no logging and no timing.
        if (level == Level.NONE) return chain.proceed(request)

        logger.log(type, TAG, "--> ${request.method} ${request.url}")
        val startNs = System.nanoTime()
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            logger.log(type, TAG, "<-- HTTP FAILED: $e")
            // The exception is rethrown after logging, so the caller sees the same failure.
            throw e
        }
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
        // response.request.url is the request that produced this response, which can differ from
        // the first line after redirects.
        logger.log(type, TAG, "<-- ${response.code} ${response.message} ${response.request.url} (${tookMs}ms)")
        return response
    }

    class Builder {
        private var level: Level = Level.NONE
        private var type: Int = Log.INFO
        private var logger: Logger? = null

        fun setLevel(level: Level) = apply { this.level = level }

        /** The android.util.Log priority the lines are written at. */
        fun log(type: Int) = apply { this.type = type }

        fun logger(logger: Logger) = apply { this.logger = logger }

        /**
         * checkNotNull throws IllegalStateException when no logger was set. The level defaults to
         * NONE and the priority to INFO.
         */
        fun build(): LoggingInterceptor =
            LoggingInterceptor(level, type, checkNotNull(logger) { "LoggingInterceptor needs a logger" })
    }

    private companion object {
        const val TAG = "OkHttp"
    }
}
