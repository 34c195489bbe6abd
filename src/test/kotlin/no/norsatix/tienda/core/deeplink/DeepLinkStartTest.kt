/*
 * Starts MainActivity with a path-only link as its data and checks that the page opens in a web
 * view loaded from the server's address. It also checks how the page's web view client handles
 * links the page follows, and what the page's JavaScript bridge does on refresh and on back.
 * Finally it checks that a rebuilt activity does not reopen a link that was already left. Web
 * views are found by walking the decor view, and their loads, headers, reloads and started intents
 * are read through Robolectric shadows.
 */
package no.norsatix.tienda.core.deeplink

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import no.norsatix.tienda.app.MainActivity
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.start.UiDriver
import no.norsatix.tienda.testing.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import no.norsatix.tienda.feature.webview.ui.FunctionCallInterceptor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A host-less link to a page of our site that no screen maps opens our page in the web view; the page's bridge. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class)
class DeepLinkStartTest : StartedApp() {

    /**
     * Depth-first search of the view tree: a WebView is returned as itself, a ViewGroup adds its
     * children's results, and a plain view adds nothing.
     */
    private fun webViews(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun `a host-less unmapped link of our site loads in the web view on our host, and the links its page follows`() {
        // The link has no scheme or host. The (Back) node shows that the web screen is up.
        val ui = launch("/products")
        ui.waitFor("(Back)")
        // single() fails unless exactly one web view is attached.
        val web = webViews(ui.activity.window.decorView).single()
        // The page loads from the server's address without its trailing slash followed by the
        // link's path.
        assertEquals(address.trimEnd('/') + "/products", shadowOf(web).lastLoadedUrl)
        // Links the page follows: another host loads without our headers, tel: dials, mailto: writes a mail.
        val client = shadowOf(web).webViewClient
        // true means the client handled this URL itself. The next check shows it loaded the page
        // with no extra headers, and orEmpty treats missing headers as none.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://elsewhere.test/page"))
        assertEquals("https://elsewhere.test/page" to emptyMap<String, String>(),
            shadowOf(web).lastLoadedUrl to shadowOf(web).lastAdditionalHttpHeaders.orEmpty())
        // The return value is not checked here, only the intent that was started.
        client.shouldOverrideUrlLoading(web, "tel:12345678")
        // nextStartedActivity takes the next started intent off the shadow's queue, so each check
        // consumes one intent and the order of these checks matters.
        assertEquals(Intent.ACTION_DIAL, shadowOf(ui.activity).nextStartedActivity.action)
        // The mailto link's subject query ends up as the started intent's EXTRA_SUBJECT.
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:help@shop.test?subject=Order"))
        assertEquals("Order", shadowOf(ui.activity).nextStartedActivity.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun `the page's bridge reloads once per refresh and its back closes the web view`() {
        val ui = launch("/products")
        ui.waitFor("(Back)")
        val web = webViews(ui.activity.window.decorView).single()
        // The page's bridge is the object registered as the JavaScript interface named
        // AndroidMessageHandler.
        val bridge = shadowOf(web).getJavascriptInterface("AndroidMessageHandler") as FunctionCallInterceptor
        // A message names the action in its "function" key.
        bridge.postMessage("""{"function":"refresh"}""")
        // Gives the refresh 500 ms to run before back is sent.
        ui.idle(500)
        bridge.postMessage("""{"function":"back"}""")
        ui.waitFor { "(Back)" !in it }
        // One refresh message gave exactly one reload.
        assertEquals(1, shadowOf(web).reloadInvocations)
        // Back removed the web view from the window, not only the (Back) node.
        assertTrue(webViews(ui.activity.window.decorView).isEmpty())
    }

    @Test
    fun `a screen rebuilt after its link was followed and left stays where it is`() {
        // Builds the activity from a main intent whose data is the path, and runs it through
        // setup. The controller is kept so recreate can be called on it later.
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN, Uri.parse("/products"))).setup()
        val ui = UiDriver(controller.get())
        ui.waitFor("(Back)")
        ui.back()
        ui.waitFor { "(Back)" !in it }
        // Rebuilds the activity as on a configuration change, after the link's page was opened and
        // left.
        controller.recreate()
        // controller.get() gives the rebuilt activity. The 1500 ms idle gives it time to open a
        // web view if it were going to.
        UiDriver(controller.get()).idle(1500)
        assertTrue(webViews(controller.get().window.decorView).isEmpty())
    }
}
