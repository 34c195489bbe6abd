package no.norsatix.tienda.di

import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.analytics.dispatcher.TimberAnalyticsProvider
import no.norsatix.tienda.analytics.dispatcher.snow.SessionContentForApiProvider
import no.norsatix.tienda.analytics.dispatcher.snow.SnowPlowContentForApiProvider
import no.norsatix.tienda.analytics.model.AnalyticsProvider
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

val analyticsModule = module { analyticsModuleDefinitions(this) }

/**
 * AnalyticsHelper receives every definition bound to AnalyticsProvider, so a new provider needs
 * only its own single here.
 */
fun analyticsModuleDefinitions(module: Module) {
    module.single { TimberAnalyticsProvider() } bind AnalyticsProvider::class
    module.single { AnalyticsHelper(providers = getAll()) }
    module.single<SnowPlowContentForApiProvider> { SessionContentForApiProvider(get()) }
}
