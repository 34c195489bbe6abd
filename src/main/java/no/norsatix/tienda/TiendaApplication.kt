/*
 * Koin is started in onCreate, and only then is TiendaLifecycleListener taken from GlobalContext
 * and registered on the process lifecycle. The lookup fails if it runs before startKoin.
 */
package no.norsatix.tienda

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import no.norsatix.tienda.core.common.android.TiendaLifecycleListener
import no.norsatix.tienda.di.analyticsModule
import no.norsatix.tienda.di.apiModule
import no.norsatix.tienda.di.coreModule
import no.norsatix.tienda.di.appModule
import no.norsatix.tienda.di.repositoryModule
import no.norsatix.tienda.di.useCaseModule
import no.norsatix.tienda.di.viewModelModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin

/** The app's Application: starts Koin with the app's modules before any activity runs. */
open class TiendaApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        startKoin {
            // This registers the Application as the Context that module definitions resolve.
            androidContext(this@TiendaApplication)
            // All seven modules load together, so a definition may depend on one in another
            // module.
            modules(listOf(coreModule, appModule, apiModule, repositoryModule, useCaseModule, viewModelModule, analyticsModule))
        }
        // Reports the app's moves between foreground and background.
        ProcessLifecycleOwner.get().lifecycle.addObserver(GlobalContext.get().get<TiendaLifecycleListener>())
    }
}
