package no.norsatix.tienda.core.ui

/** Why a screen is asked to reload its content (carried by AppEvent.NeedRefresh). */
enum class RefreshFrontPageValue {
    FROM_WEBVIEW,
    ON_APP_FOREGROUND,
}
