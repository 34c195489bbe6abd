package no.norsatix.tienda.di

import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.analytics.dispatcher.TimberAnalyticsProvider
import com.snowplowanalytics.snowplow.Snowplow
import no.norsatix.tienda.analytics.dispatcher.snow.SessionContentForApiProvider
import no.norsatix.tienda.analytics.dispatcher.snow.SnowPlowAnalyticsProvider
import no.norsatix.tienda.analytics.dispatcher.snow.SnowPlowContentForApiProvider
import no.norsatix.tienda.analytics.model.AnalyticsProvider
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper
import org.koin.android.ext.koin.androidContext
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
    // The tracker sends to the collector at the app's server address (a setting).
    module.single {
        val sharedPreferenceHelper = get<SharedPreferenceHelper>()
        val context = androidContext()
        SnowPlowAnalyticsProvider({ sharedPreferenceHelper.fullHostAddress }) { address ->
            Snowplow.createTracker(context, SnowPlowAnalyticsProvider.NAMESPACE, address)
        }
    } bind AnalyticsProvider::class
    module.single { AnalyticsHelper(providers = getAll()) }
    module.single<SnowPlowContentForApiProvider> { SessionContentForApiProvider(get()) }
}
