package no.norsatix.tienda.api.util

import com.belretec.messenger.support.TokenManager

import java.util.Locale

import no.norsatix.tienda.analytics.dispatcher.snow.SnowPlowContentForApiProvider
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the headers every API request carries: device type, client token, the app version (the
 * server answers 426 to one it no longer supports), the user's token, and,
 * when asked for, the session id and the country/language, plus the analytics context headers.
 */
class HttpRequestInterceptor(
    private val deviceType: RequestHelper.DeviceType,
    private val tokenManager: TokenManager,
    private val authenticator: HttpAuthenticator,
    private val sendSessionId: Boolean,
    private val sharedPreferenceHelper: SharedPreferenceHelper,
    private val sendCountryLanguage: Boolean,
    private val contentProvider: SnowPlowContentForApiProvider,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
            .header(DEVICE_TYPE, deviceType.value)
            .header(CLIENT_TOKEN, sharedPreferenceHelper.clientToken)
            .header(APP_VERSION, sharedPreferenceHelper.appVersion)

        authenticator.currentToken()?.let { builder.header(HttpAuthenticator.AUTHORIZATION, authenticator.authorization(it)) }

        if (sendSessionId) {
            tokenManager.sessionId?.let { builder.header(SESSION_ID, it) }
        }
        if (sendCountryLanguage) {
            builder.header(ACCEPT_LANGUAGE, Locale.getDefault().toLanguageTag())
        }
        contentProvider.getHeaders().forEach { (name, value) -> builder.header(name, value) }

        return chain.proceed(builder.build())
    }

    private companion object {
        const val DEVICE_TYPE = "X-Device-Type"
        const val CLIENT_TOKEN = "X-Client-Token"
        const val APP_VERSION = "X-App-Version"
        const val SESSION_ID = "X-Session-Id"
        const val ACCEPT_LANGUAGE = "Accept-Language"
    }
}
