package no.norsatix.tienda.testing

import android.content.Intent
import android.net.Uri
import android.os.Looper
import no.norsatix.tienda.api.model.blocks.BlockActionMethodDto
import no.norsatix.tienda.app.MainActivity
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.ResolveDto
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.data.repository.configuration.Site
import no.norsatix.tienda.start.UiDriver
import no.norsatix.tienda.stubs.ShopServer
import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * For tests that start the app as Android starts it (Application, then the launcher activity)
 * against the stand-in shop server, started afresh on a free localhost port for each test.
 */
abstract class StartedApp {

    protected val server = ShopServer()
    protected var address = ""

    @Before
    fun startServer() {
        address = server.start()
        System.setProperty(Site.ADDRESS_PROPERTY, address)
    }

    @After
    fun stop() {
        server.stop()
        stopKoin()
        // Runs what the test left posted: Robolectric drops the main looper's messages between tests, and
        // Compose's dispatcher (one a process) would then wait for its dropped message, stalling every later screen.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Starts the server again on the port it had, after a test stopped it. */
    protected fun restartServer() {
        server.start(address.substringAfterLast(':').trimEnd('/').toInt())
    }

    /** Starts the app, opening [link] when given (as intent data). */
    protected fun launch(link: String? = null): UiDriver {
        val intent = Intent(Intent.ACTION_MAIN).apply { link?.let { data = Uri.parse(it) } }
        return UiDriver(Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()).also { it.idle(1500) }
    }

    /** The screen's text once [done] holds for it, or after about fifteen seconds. */
    protected fun UiDriver.waitFor(done: (String) -> Boolean): String {
        repeat(75) { if (done(dump())) return dump(); idle(200) }
        return dump()
    }

    protected fun UiDriver.waitFor(text: String) = waitFor { text in it }
}

/** A deep linker that maps every link to [Navigation.Unknown], for mapping tests that follow no link. */
object NoLinks : DeepLinker {
    override fun clear() = Unit
    override suspend fun generateNavigation(
        url: String, title: String?, resolvedDto: ResolveDto?, method: BlockActionMethodDto, isInclusive: Boolean,
    ): Navigation = Navigation.Unknown()
    override fun getNavigation(url: ResolveDto, title: String?, isInclusive: Boolean): Navigation? = null
}
