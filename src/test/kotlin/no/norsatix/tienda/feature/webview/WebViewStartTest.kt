/*
 * Drives the web view that the app opens from a deep link or a navigation event. Tests find the
 * WebView by walking the activity's view tree and act on it through Robolectric shadows. Through
 * those shadows they call the WebViewClient's callbacks and the JavaScript interface the page
 * talks to. The request and hostDown helpers build a main-frame or subframe request for the server
 * address and a refused connection, for feeding to onReceivedError. The tests cover three things.
 * A checkout that reached its last page leaves past the cart. A page's close message opens a
 * survey. Errors, retry, PDFs and links that no app opens are handled as described.
 */
package no.norsatix.tienda.feature.webview

import android.content.Intent
import com.belretec.messenger.support.TokenManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.ramcosta.composedestinations.generated.destinations.WebViewDestination
import kotlinx.coroutines.runBlocking
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.WebViewParam
import no.norsatix.tienda.core.helper.AppEventsHelper
import no.norsatix.tienda.data.repository.user.token.StoredTokenManager
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.feature.webview.ui.FunctionCallInterceptor
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.start.UiDriver
import no.norsatix.tienda.testing.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** The web view from the app's start: leaving a finished checkout, a page's close naming a survey, its error page, links it hands on. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class)
class WebViewStartTest : StartedApp() {

    /**
     * Waits for the "(Back)" marker, then requires exactly one WebView. Otherwise it fails with
     * the screen's text as the message.
     */
    private fun UiDriver.web(): WebView = waitFor("(Back)").let { webViews(activity.window.decorView).singleOrNull() ?: error(it) }

    /**
     * Depth-first over the children, so the list follows child order. A view that is neither a
     * WebView nor a group adds nothing.
     */
    private fun webViews(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Every request made here asks for the server address with GET and no headers. Only the main
     * flag differs between calls.
     */
    private fun request(main: Boolean) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(address)
        override fun isForMainFrame() = main
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * A connection-refused error, fed to onReceivedError in the error-page test.
     */
    private val hostDown = object : WebResourceError() {
        override fun getErrorCode() = android.webkit.WebViewClient.ERROR_CONNECT
        override fun getDescription(): CharSequence = "net::ERR_CONNECTION_REFUSED"
    }

    @Test
    fun `back from a checkout that reached its last page leaves past the cart to the home`() {
        // The !! fails the test if the sign-in is refused. The cast assumes that Koin provides a
        // StoredTokenManager.
        val token = server.state.signIn("ana@shop.test", "secret")!!
        (get<TokenManager>(TokenManager::class.java) as StoredTokenManager).saveToken(token)
        val ui = launch("/cart")
        ui.waitFor("Go to checkout")
        // The checkout start URL is built on the test server's address, with the title "Order".
        val checkout = WebViewParam(address + "api/v1/r/checkout/start/", "Order")
        // emit suspends, hence runBlocking. The event travels through AppEventsHelper as the app's
        // own navigation requests do.
        runBlocking { get<AppEventsHelper>(AppEventsHelper::class.java).events.emit(AppEvent.Navigate(Navigation.Direction(WebViewDestination(checkout)))) }
        ui.waitFor("(Back)")
        // The checkout page is asked for with the signed-in user's session, as the app's own requests are.
        assertEquals("Bearer $token", shadowOf(ui.web()).lastAdditionalHttpHeaders["Authorization"])
        // The page moves on to its receipt.
        assertTrue(shadowOf(ui.web()).webViewClient.shouldOverrideUrlLoading(ui.web(), address + "api/v1/r/checkout/complete/"))
        // Back is pressed after the page reported its completion URL.
        ui.click("Back")
        val home = ui.waitFor("Popular now")
        // The home must show with neither the cart's button nor any WebView left in the tree.
        assertTrue(home, "Go to checkout" !in home && webViews(ui.activity.window.decorView).isEmpty())
    }

    @Test
    fun `a page's close naming a survey closes the web view and opens the survey`() {
        val ui = launch("/products")
        ui.waitFor("(Back)")
        // Fetches the object the app registered under the name AndroidMessageHandler. The cast
        // fails if it is another type.
        val bridge = shadowOf(ui.web()).getJavascriptInterface("AndroidMessageHandler") as FunctionCallInterceptor
        // A close with inclusive set and a json_url for survey 7. This opens the same survey the
        // push test opens.
        bridge.postMessage("""{"function":"close","params":{"inclusive":true,"json_url":"/api/v1/surveys/7/detail/basic/"}}""")
        ui.waitFor("How was your delivery?")
        // The close removed the WebView from the activity's view tree.
        assertTrue(webViews(ui.activity.window.decorView).isEmpty())
    }

    @Test
    fun `only the page's own failure shows the error page, whose retry reloads, a PDF opens outside, and links no app opens tell so`() {
        val ui = launch("/products")
        ui.waitFor("(Back)")
        val web = ui.web()
        val client = shadowOf(web).webViewClient
        // A subframe's failure must leave the page as it is.
        client.onReceivedError(web, request(main = false), hostDown)
        assertTrue(ui.waitFor("(Back)").let { "Try again" !in it })
        client.onReceivedError(web, request(main = true), hostDown)
        ui.waitFor("Try again")
        // The retry's spinner turns until the page reports it finished, which Robolectric's WebView never does
        // (the frames would never settle): it is told at once.
        val retry = ui.nodes().first { n ->
            n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Try again" } == true && SemanticsActions.OnClick in n.config
        }
        // Invokes the button's click action straight from its semantics, rather than through
        // UiDriver.click.
        retry.config[SemanticsActions.OnClick].action!!()
        client.onPageFinished(web, address)
        // The retry led to exactly one reload.
        assertEquals(1, shadowOf(web).reloadInvocations)

        val pdf = address + "api/v1/orders/100001/receipt.pdf"
        // The PDF link is taken from the WebView and handed to another app as an ACTION_VIEW
        // intent with the same URL.
        assertTrue(client.shouldOverrideUrlLoading(web, pdf))
        assertEquals(Intent.ACTION_VIEW to pdf, shadowOf(ui.activity).nextStartedActivity.let { it.action to it.dataString })

        // A device with no app for these links.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        // Each link is handled, so the page stays instead of the WebView's error for an unknown scheme.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:12345678"))
        // With checkActivities on, no activity answers tel:, so a toast says so.
        assertEquals("Not a call device", ShadowToast.getTextOfLatestToast())
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:shop@shop.test"))
        // Its return value is not checked; what is checked is the dialog that the unhandled
        // payment link shows.
        client.shouldOverrideUrlLoading(web, "vipps://pay?token=1")
        assertTrue(ui.waitFor("Something went wrong.").let { "Something went wrong." in it })
        // Closes the dialog, then turns the activity check back off.
        ui.click("OK")
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false)
    }
}
