package no.norsatix.tienda.feature.webview

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/** Hands a url that arrives by push to the open web view, which loads it. */
class WebviewPushViewModel : ViewModel() {

    // Only the newest url matters when several arrive before the web view collects.
    private val urls = Channel<String>(Channel.CONFLATED)

    val urlChannel: Flow<String> = urls.receiveAsFlow()

    fun pushReceived(url: String) {
        urls.trySend(url)
    }
}
