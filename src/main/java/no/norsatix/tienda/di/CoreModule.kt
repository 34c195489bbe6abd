package no.norsatix.tienda.di

import com.belretec.messenger.support.TokenManager
import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.analytics.ViewableImpressionService
import no.norsatix.tienda.core.deeplink.TiendaDeeplinkHandler
import no.norsatix.tienda.core.helper.AppEventsHelper
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.user.token.StoredTokenManager
import org.koin.dsl.module

/**
 * What the other modules ask for and none of them provides: the app-wide event flow and its
 * helper, the deep-link handler, the API credentials and the impression service.
 */
val coreModule = module {
    single { MutableSharedFlow<AppEvent<*>>(extraBufferCapacity = 64) }
    single { AppEventsHelper(get()) }
    single { TiendaDeeplinkHandler(get()) }
    single<TokenManager> { StoredTokenManager(get()) }
    single { ViewableImpressionService(get(), get()) }
}
