package no.norsatix.tienda.analytics.events

/** How a viewed screen was shown: over the whole window, or as a popup over another screen. */
enum class ScreenViewNavigationStyle {
    FULL_SCREEN,
    POPUP,
}
