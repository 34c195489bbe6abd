package no.norsatix.tienda.core.deeplink

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import no.norsatix.tienda.app.navigation.model.Navigation

/**
 * Holds the deep link the app was opened with (or that arrived while it runs) until the app can
 * navigate to it. The link is resolved only when [deeplinkNavigation] is collected, and stays
 * pending until [clearDeeplink] is called.
 */
class TiendaDeeplinkHandler(
    private val deepLinker: DeepLinker,
) {
    private val pendingDeeplink = MutableStateFlow<Pair<String, String?>?>(null)

    /**
     * The navigation for the pending deep link, again for each new link.
     */
    val deeplinkNavigation: Flow<Navigation> = pendingDeeplink
        .filterNotNull()
        .map { (url, title) -> deepLinker.generateNavigation(url, title) }

    /**
     * Keeps [url] as the pending deep link, replacing one not yet handled; [title] names the screen
     * it opens where the link gives none (a push's title).
     */
    fun setDeeplink(url: String, title: String? = null) {
        pendingDeeplink.value = url to title
    }

    fun clearDeeplink() {
        pendingDeeplink.value = null
    }
}
