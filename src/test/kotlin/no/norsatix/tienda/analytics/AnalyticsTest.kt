/*
 * Runs the whole app under Robolectric through StartedApp, with the server's collector receiving
 * what the analytics tracker sends. UI tests launch a driver, click through screens and then poll
 * the collector with the events helper. Other tests call app objects taken from Koin directly.
 * ViewableImpressionService runs with a recording provider, and
 * MainActivityViewModel.applyCrashKeys writes into a key builder. setUpIterable follows a flow
 * that turns the marketing SDK off and on. Feature flags, carts and sign-ins are set on the server
 * or the token store before launch.
 */
package no.norsatix.tienda.analytics

import com.belretec.messenger.support.TokenManager
import com.belretec.messenger.support.CrashKeyRecorder
import com.google.firebase.crashlytics.CustomKeysAndValues
import com.iterable.iterableapi.IterableApi
import android.os.Looper
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import no.norsatix.tienda.analytics.libs.setUpIterable
import no.norsatix.tienda.core.deeplink.TiendaDeeplinkHandler
import no.norsatix.tienda.data.usecase.user.GetIterableTokenUseCase
import org.robolectric.RuntimeEnvironment
import java.time.Duration
import no.norsatix.tienda.analytics.events.base.AnalyticsEvent
import no.norsatix.tienda.analytics.model.AnalyticsProvider
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.producttile.getMockedProduct
import no.norsatix.tienda.data.repository.base.feature.FeatureManager
import no.norsatix.tienda.data.repository.base.feature.model.FeatureIdentifier
import no.norsatix.tienda.app.MainActivityViewModel
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository
import no.norsatix.tienda.data.model.config.AppStart
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper
import no.norsatix.tienda.data.repository.user.token.StoredTokenManager
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.start.UiDriver
import no.norsatix.tienda.stubs.CollectedEvent
import no.norsatix.tienda.stubs.ShopServer
import no.norsatix.tienda.stubs.str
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

/** Events the app tracks from its start, as the stand-in's collector received them from the tracker. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class, qualifiers = "w411dp-h1400dp")
class AnalyticsTest : StartedApp() {

    /** The collected events named [name], once [count] of them came (the tracker sends from its own thread). */
    private fun UiDriver.events(name: String, count: Int = 1): List<CollectedEvent> {
        // Polls up to 50 times with 100 ms idles, about five seconds of driver time. It returns as
        // soon as count events are there, and otherwise returns whatever arrived.
        repeat(50) { if (server.collector.named(name).size >= count) return server.collector.named(name); idle(100) }
        return server.collector.named(name)
    }

    @Test
    fun `clicks on a search tab are sent with their data and location, no impression while the flag is off`() {
        val ui = launch()
        ui.waitFor("Search products")
        ui.click("Search products")
        ui.type("Search products", "apple")
        ui.waitFor("Categories 1")
        ui.click("Products#2")
        // single() also fails if more than one click was sent.
        val click = ui.events("click").single()
        assertEquals(listOf("search", "request_type", "product", "result_group_heading", "Search"),
            listOf("action", "resourceType", "resourceValue", "elementType", "location").map { click.data.str(it) })
        // With no event ever arriving, the helper uses all of its polling rounds before this count
        // is taken.
        assertEquals(0, ui.events("product_viewed").size)
        // The rejected list is the failure message, so a failure shows what the collector refused.
        assertEquals(server.collector.rejected.toString(), 0, server.collector.rejected.size)
    }

    @Test
    fun `with viewable impressions on, a product shown a second is sent once with its duration`() {
        // Set on the server state before launch, so the app starts with the flag on.
        server.state.features["viewable_impressions"] = true
        val ui = launch()
        ui.waitFor("(Products)")
        ui.click("Products")
        ui.click("Dairy and eggs")
        ui.waitFor("Eggs 12 pack")
        // 1500 ms is beyond the one-second threshold.
        ui.idle(1500)
        // Leaving and reopening the category shows each product for over a second twice; the
        // assertions below still expect one event per product.
        ui.back()
        ui.click("Dairy and eggs")
        ui.waitFor("Eggs 12 pack")
        ui.idle(1500)
        val viewed = ui.events("product_viewed").groupBy { it.data.str("productId") }
        // containsAll, because other products on the page may be sent too.
        assertTrue(viewed.keys.toString(), viewed.keys.containsAll(listOf("4", "5")))
        assertTrue(viewed.toString(), viewed.values.all { it.size == 1 && it[0].data.str("duration") == "1" })
        assertTrue(viewed.toString(), viewed.values.all { it[0].schema.endsWith("/product_viewed/jsonschema/1-0-0") })
    }

    @Test
    fun `the cancel-order dialog is sent as a pop-up of the order's screen`() {
        // Product "3" is put in the anonymous cart and paid for; the resulting order number is the
        // deep link opened at launch.
        server.state.changeCart(ShopServer.ANONYMOUS, listOf("3" to 1))
        val number = server.orders.pay(ShopServer.ANONYMOUS).number
        val ui = launch("/orders/$number")
        ui.waitFor("Options")
        ui.click("Options")
        ui.click("Cancel order")
        ui.waitFor("Cancel order $number?")
        val popup = ui.events("popup_visible").single().data
        assertEquals("cancel_order", popup.str("popup_name"))
        assertEquals("Cancel order $number?", popup.str("popup_title"))
        // The screen name must match what AnalyticsHelper reports as the current screen.
        assertEquals(get<AnalyticsHelper>(AnalyticsHelper::class.java).screenName, popup.str("screen_name"))
    }

    @Test
    fun `a signed-in start sets up the marketing SDK with the app's key and the user's token`() {
        // signIn returns null for rejected credentials, which !! turns into a test failure. Saving
        // the token before launch makes the start a signed-in one.
        val session = server.state.signIn("ana@shop.test", "secret")!!
        (get<TokenManager>(TokenManager::class.java) as StoredTokenManager).saveToken(session)
        val ui = launch()
        ui.waitFor("(Products)")
        ui.idle(1000)
        // The SDK's key must equal the one stored under iterableApi.
        assertEquals(get<SharedPreferenceHelper>(SharedPreferenceHelper::class.java).iterableApi, IterableApi.apiKey)
        assertTrue(IterableApi.enabled)
        assertTrue(IterableApi.authToken.orEmpty(), IterableApi.authToken?.startsWith("iterable-") == true)
    }

    @Test
    fun `the configuration's crash keys are its locale's country and language, kept by the builder without a reporter`() {
        val configuration = get<ConfigurationRepository>(ConfigurationRepository::class.java)
        // The repository's start saves the server's shop from its own thread: the keys are read after it.
        runBlocking { withTimeout(10_000) { configuration.getAppStartFlow().first { it !is AppStart.Loading } } }
        val builder = CustomKeysAndValues.Builder()
        MainActivityViewModel.applyCrashKeys(configuration, CrashKeyRecorder(null, builder))
        // The built keys are read by reflection from the private field keysAndValues.
        val keys = CustomKeysAndValues::class.java.getDeclaredField("keysAndValues").apply { isAccessible = true }.get(builder.build())
        val locale = configuration.getSavedLocale()
        // Exactly these two keys, with nothing else present.
        assertEquals(mapOf("Country" to locale.country, "Language" to locale.language), keys)
    }

    @Test
    fun `an impression is sent once an item stayed a second, never for a SKIP item, a short show or with the flag off`() {
        val sent = ArrayList<String>()
        val recorder = object : AnalyticsProvider {
            // Each event is recorded as its name followed by its productId extra; product 1 gives
            // "product_viewed1".
            override fun track(event: AnalyticsEvent) { sent += event.getEventName(this) + event.getEventExtras(this)["productId"] }
        }
        val features = get<FeatureManager>(FeatureManager::class.java)
        // Built directly, so the recorder is the only provider the events reach.
        val service = ViewableImpressionService(AnalyticsHelper(listOf(recorder)), get(ConfigurationRepository::class.java))
        val (item, skip, brief) = listOf(1, 2, 3).map { getMockedProduct(id = it, isSoldOut = false) }
        // With the flag off, item stays visible for 1.3 s and nothing is recorded.
        features.updateFeature(FeatureIdentifier.Experiment.ViewableImpressions.key, false)
        service.onVisible(item)
        // idleFor moves the main looper's clock forward, running the tasks delayed within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300))
        features.updateFeature(FeatureIdentifier.Experiment.ViewableImpressions.key, true)
        // skip has viewableEnabled false, and brief is hidden right away, well under a second.
        listOf(item, skip.copy(viewableEnabled = false), brief).forEach(service::onVisible)
        service.onHidden(brief)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300))
        // item's first stay already sent it. Hiding it, showing it again and waiting another 1.3 s
        // adds nothing, so the list holds one entry.
        service.onHidden(item)
        service.onVisible(item)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300))
        assertEquals(listOf("product_viewed1"), sent)
    }

    @Test
    fun `the marketing SDK is off and has no token while the configuration says to ignore it`() = runBlocking {
        (get<TokenManager>(TokenManager::class.java) as StoredTokenManager).saveToken(server.state.signIn("ana@shop.test", "secret"))
        val ignore = MutableStateFlow(true)
        // Launched as a child of runBlocking, which waits for its children; the job is cancelled
        // at the end so the test can return.
        val setUp = launch {
            setUpIterable(RuntimeEnvironment.getApplication(), get(TiendaDeeplinkHandler::class.java), get(GetIterableTokenUseCase::class.java), "key", ignore)
        }
        // Polled every 50 ms. withTimeout throws after 5 s, failing the test if the state never
        // comes.
        withTimeout(5000) { while (IterableApi.enabled) delay(50) }
        assertEquals(null, IterableApi.authToken)
        // Setting the flow to false should bring back both the token and the enabled state;
        // setting it to true again clears both.
        ignore.value = false
        withTimeout(5000) { while (IterableApi.authToken == null) delay(50) }
        assertTrue(IterableApi.enabled)
        ignore.value = true
        withTimeout(5000) { while (IterableApi.authToken != null) delay(50) }
        assertEquals(false, IterableApi.enabled)
        setUp.cancel()
    }
}
