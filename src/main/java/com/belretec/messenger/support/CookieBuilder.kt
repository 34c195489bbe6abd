/*
 * Holds mutable cookie fields with defaults (path "/" and every flag false). The second
 * constructor seeds all nine of them from an existing okhttp Cookie.
 */
package com.belretec.messenger.support
import okhttp3.Cookie

class CookieBuilder {
    var name: String? = null
    var value: String? = null

    /**
     * Sets the expiration date of the cookie in milliseconds since January 1, 1970 UTC.
     */
    var expiresAt = 253402300799999L
    var domain: String? = null
    var path = "/"
    var secure = false
    var httpOnly = false
    var hostOnly = false
    var persistent = false

    constructor()

    constructor(cookie: Cookie) : this() {
        name = cookie.name
        value = cookie.value
        expiresAt = cookie.expiresAt
        domain = cookie.domain
        path = cookie.path
        secure = cookie.secure
        httpOnly = cookie.httpOnly
        hostOnly = cookie.hostOnly
        persistent = cookie.persistent
    }
}
