/*
 * Runs the started app with native graphics and checks what tapped pushes open once it is on
 * screen: a link's page under the push's title, a second link loaded into the web view already
 * open, and next week's slot sheet. A tap is played as receive followed by a reflective call to
 * the running activity's onNewIntent with the intent from Pushes.tap(). webViews searches the
 * window's decor view, so the tests see only web views actually attached to the screen.
 */
package no.norsatix.tienda.app.push

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.belretec.messenger.support.TokenManager
import no.norsatix.tienda.data.repository.user.token.StoredTokenManager
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.start.Pushes
import no.norsatix.tienda.start.UiDriver
import no.norsatix.tienda.testing.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** What a tapped push's extras open: its link under its title, a page into the open web view, next week's slot reservation. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class)
class PushExtrasStartTest : StartedApp() {

    /**
     * An extension on UiDriver, so it can reach the driver's activity.
     */
    private fun UiDriver.tap(data: Map<String, String>) {
        Pushes.receive(data)
        // As Android hands a tapped notification's intent to the single-top activity.
        ReflectionHelpers.callInstanceMethod<Unit>(activity, "onNewIntent", ClassParameter.from(Intent::class.java, Pushes.tap()))
    }

    /**
     * Searches the view tree depth-first. A WebView is returned as itself, and its children are
     * not searched. Any other ViewGroup adds its children's results in child order, and a plain
     * view adds nothing. An empty list means no web view is attached.
     */
    private fun webViews(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun `a push's page opens under the push's title, and a page pushed while it is open loads in it`() {
        val ui = launch()
        ui.waitFor("(Home)")
        // A push with a relative url; waiting for its title shows the page opened under that
        // title.
        ui.tap(mapOf("title" to "Weekly offers", "url" to "/products"))
        ui.waitFor("Weekly offers")
        // A second push while the first page is still open; its url differs only by the query.
        ui.tap(mapOf("title" to "Offers", "url" to "/products?tab=offers"))
        // Waits on the web views' last loaded URLs, read through Robolectric shadows, since this
        // load may add no new text to the dump.
        ui.waitFor { webViews(ui.activity.window.decorView).any { shadowOf(it).lastLoadedUrl.endsWith("?tab=offers") } }
        // single() fails if a second web view was added. The expected URL is the server address
        // without its trailing slash followed by the push's path, so an address ending in "/" does
        // not give a double slash.
        assertEquals(address.trimEnd('/') + "/products?tab=offers", shadowOf(webViews(ui.activity.window.decorView).single()).lastLoadedUrl)
        // No second web view was stacked: one back leaves the web.
        ui.back()
        // After one back the tabs are shown and no (Back) node is left, so the web screen has
        // closed.
        assertTrue(ui.waitFor("(Home)").let { "(Back)" !in it })
    }

    @Test
    fun `a slot reservation push opens next week's slots`() {
        (get<TokenManager>(TokenManager::class.java) as StoredTokenManager).saveToken(server.state.signIn("ana@shop.test", "secret")!!)
        // The token was saved just before launch(), so this start runs as the signed-in user.
        val ui = launch()
        ui.waitFor("(Home)")
        // This push has no url at all, only the command and its texts.
        ui.tap(mapOf("title" to "Next week", "body" to "Reserve your slot", "command" to "open-reserve-next-week-slot-modal"))
        val sheet = ui.waitFor("Reserve a slot next week")
        // Every slot title that the server's delivery gives for next week must appear in the
        // sheet's dump.
        assertTrue(sheet, server.delivery.nextWeekSlots().all { it.title in sheet })
    }
}
