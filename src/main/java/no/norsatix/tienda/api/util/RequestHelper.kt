package no.norsatix.tienda.api.util

import java.util.Locale
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.koin.java.KoinJavaComponent

object RequestHelper {

    private const val ACCEPT_LANGUAGE = "Accept-Language"
    private const val SESSION_ID = "X-Session-Id"
    private const val AUTH_SESSION_COOKIE = "_auth_sessionid"

    /** The sign-in session a web page set, sent along with the pages of our own site. */
    @Volatile
    private var oktaToken: String? = null

    /** The web view's own user agent with the app's marker and [deviceType] appended. */
    fun getCustomWebUserAgent(userAgent: String?, deviceType: DeviceType): String =
        listOfNotNull(userAgent?.takeIf { it.isNotBlank() }, "TiendaApp/${deviceType.value}").joinToString(" ")

    /**
     * Headers for the pages of our own site: the language, the signed-in user's token as the app's own
     * requests carry it, and the session a web sign-in page set.
     */
    fun getWebViewHeaders(): Map<String, String> = buildMap {
        put(ACCEPT_LANGUAGE, Locale.getDefault().toLanguageTag())
        KoinJavaComponent.getOrNull<HttpAuthenticator>(HttpAuthenticator::class.java)?.let { authenticator ->
            authenticator.currentToken()?.let { put(HttpAuthenticator.AUTHORIZATION, authenticator.authorization(it)) }
        }
        oktaToken?.let { put(SESSION_ID, it) }
    }

    /** True when [url] is on the host of [hostUrl] or one of its subdomains. */
    fun isUrlWithinOurDomain(hostUrl: String, url: String): Boolean {
        val ourHost = hostUrl.toHttpUrlOrNull()?.host ?: return false
        val host = url.toHttpUrlOrNull()?.host ?: return false
        val ourDomain = ourHost.split('.').takeLast(2).joinToString(".")
        return host == ourHost || host == ourDomain || host.endsWith(".$ourDomain")
    }

    /** Keeps the sign-in session out of the [cookie] header a sign-in page left. */
    fun storeOktaToken(cookie: String?) {
        cookie?.split(';')
            ?.map { it.trim() }
            ?.firstOrNull { it.startsWith("$AUTH_SESSION_COOKIE=") }
            ?.substringAfter('=')
            ?.takeIf { it.isNotEmpty() }
            ?.let { oktaToken = it }
    }

    /** The form factor the app runs on; sent with every API request. */
    enum class DeviceType(val value: String) {
        Phone("phone"),
        Tablet("tablet"),
    }
}
