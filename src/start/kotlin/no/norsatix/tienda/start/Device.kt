package no.norsatix.tienda.start

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import no.norsatix.tienda.TiendaApplication
import androidx.startup.InitializationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Part of the start command: the Robolectric device, which by default reports no internet. */
object Device {
    fun connectInternet(context: Context) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }
}

/** The app as the start command and the start tests run it: on a device that is online before the app starts. */
class OnlineTiendaApplication : TiendaApplication() {
    override fun onCreate() {
        Device.connectInternet(this)
        // Android creates the manifest's content providers before the Application; Robolectric doesn't.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "no.norsatix.tienda.androidx-startup")
        super.onCreate()
    }
}
