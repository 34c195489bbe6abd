package no.norsatix.tienda.feature.webview.model

/**
 * What the web view screen asks of its view model: leaving the page, opening a link in the app,
 * the survey that follows the page, or restarting the app after the page signed the user in.
 */
sealed class WebViewEvents {

    /** Leaves the web view for the screen below it. */
    data object NavigateBack : WebViewEvents()

    /** Leaves the web view together with the flow it finished (a completed checkout). */
    data object NavigateInclusive : WebViewEvents()

    /** Opens the survey the page handed over at [jsonUrl]. */
    data class NavigateToSurvey(val jsonUrl: String) : WebViewEvents()

    /** Opens the link [navigation] inside the app. */
    data class Navigate(val navigation: String) : WebViewEvents()

    /** The page signed the user in: the app starts again with the new session. */
    data object Restart : WebViewEvents()
}
