package no.norsatix.tienda.analytics.libs

import android.content.Context
import com.iterable.iterableapi.IterableApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import no.norsatix.tienda.core.deeplink.TiendaDeeplinkHandler
import no.norsatix.tienda.data.usecase.user.GetIterableTokenUseCase

/**
 * Sets up Iterable with [iterableApi]: links from its messages open through [deeplinkHandler], and
 * while [shouldIgnoreIterable] is false the user's token is fetched and messaging is on.
 */
fun CoroutineScope.setUpIterable(
    application: Context,
    deeplinkHandler: TiendaDeeplinkHandler,
    getIterableTokenUseCase: GetIterableTokenUseCase,
    iterableApi: String,
    shouldIgnoreIterable: Flow<Boolean>,
) {
    IterableApi.initialize(application, iterableApi) { url ->
        deeplinkHandler.setDeeplink(url)
        true
    }
    shouldIgnoreIterable
        .distinctUntilChanged()
        .onEach { ignore ->
            IterableApi.setEnabled(!ignore)
            IterableApi.setAuthToken(if (ignore) null else getIterableTokenUseCase())
        }
        .launchIn(this)
}
