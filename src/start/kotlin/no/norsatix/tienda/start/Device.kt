package no.norsatix.tienda.start

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import no.norsatix.tienda.TiendaApplication
import androidx.startup.InitializationProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.provider.FirebaseInitProvider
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
        // A thread's uncaught exception is printed, as the JVM does: the crash reporter hands it on to this default
        // handler (Android's ends the process), and with none it would end the JVM without a word.
        Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.print("Exception in thread \"${thread.name}\" "); e.printStackTrace() }
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "no.norsatix.tienda.firebaseinitprovider")
        super.onCreate()
    }
}

/** The crash reporter's custom keys as it holds them for its next report (the library gives no getter). */
@Suppress("UNCHECKED_CAST")
fun crashKeys(): Map<String, String> {
    val core = FirebaseCrashlytics::class.java.getDeclaredField("core").apply { isAccessible = true }.get(FirebaseCrashlytics.getInstance())
    val controller = core.javaClass.getDeclaredMethod("getController").apply { isAccessible = true }.invoke(core)
    val metadata = controller.javaClass.getDeclaredMethod("getUserMetadata").apply { isAccessible = true }.invoke(controller)
    return metadata.javaClass.getMethod("getCustomKeys").invoke(metadata) as Map<String, String>
}
