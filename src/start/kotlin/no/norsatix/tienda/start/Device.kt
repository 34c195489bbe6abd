package no.norsatix.tienda.start

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import no.norsatix.tienda.TiendaApplication
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import androidx.startup.InitializationProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.provider.FirebaseInitProvider
import kotlin.coroutines.cancellation.CancellationException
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

    /**
     * Ends at once what would ask for a frame in every frame, as Compose's test rule does: an open pop-up (a drop-down
     * menu) watches its anchor's place on screen so, and Robolectric's looper, which runs each frame asked for at
     * once, would never idle. The windows' recomposers run their effects under this policy.
     */
    @OptIn(InternalComposeUiApi::class)
    fun endInfiniteAnimations() = WindowRecomposerPolicy.setFactory { view ->
        view.createLifecycleAwareWindowRecomposer(object : InfiniteAnimationPolicy {
            override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = throw CancellationException("no infinite animations here")
        })
    }
}

/** The app as the start command and the start tests run it: on a device that is online before the app starts. */
class OnlineTiendaApplication : TiendaApplication() {
    override fun onCreate() {
        Device.connectInternet(this)
        Device.endInfiniteAnimations()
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
