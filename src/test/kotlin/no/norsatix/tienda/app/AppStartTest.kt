package no.norsatix.tienda.app

import no.norsatix.tienda.data.repository.configuration.Site
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.start.UiDriver
import no.norsatix.tienda.stubs.ShopServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import kotlinx.coroutines.runBlocking
import com.ramcosta.composedestinations.spec.Direction
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.helper.AppEventsHelper
import no.norsatix.tienda.data.model.event.AppEvent
import org.koin.java.KoinJavaComponent.get
import com.belretec.messenger.support.TokenManager
import no.norsatix.tienda.data.repository.user.token.StoredTokenManager
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app started as Android starts it (Application, then the launcher activity) against the stand-in shop. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OnlineTiendaApplication::class)
class AppStartTest {

    private val server = ShopServer()
    private var address = ""

    @Before
    fun startServer() {
        address = server.start()
        System.setProperty(Site.ADDRESS_PROPERTY, address)
    }

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    private fun launch(): UiDriver {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return UiDriver(activity).also { it.idle(3000) }
    }

    /** The screen's text once it shows [text], or after about fifteen seconds. */
    private fun UiDriver.dumpWhenShown(text: String): String {
        repeat(75) { if (text in dump()) return dump(); idle(200) }
        return dump()
    }

    @Test
    fun `start shows the five tabs and the badge counts the stand-in's cart`() {
        val screen = launch().dumpWhenShown("(Sign in)")
        for (tab in listOf("Home", "Products", "Cart", "Recipes", "Sign in")) assertTrue(screen, tab in screen)
        // the stand-in's cart holds 2 bananas and 1 milk
        assertTrue(screen, Regex("(?m)\\b3 \\(Cart\\) <click>$").containsMatchIn(screen))
    }

    @Test
    fun `the For You experiment puts For You in the tabs and moves the cart last`() {
        server.state.features["for_you_tab"] = true
        val screen = launch().dumpWhenShown("(Cart)")
        // each tab is a clickable node described by its title
        val tabs = Regex("(?m)^(?:\\S+ )*\\((Home|For you|Products|Recipes|Cart)\\) <click>$").findAll(screen).map { it.groupValues[1] }.toList()
        assertEquals(screen, listOf("Home", "For you", "Products", "Recipes", "Cart"), tabs)
    }

    @Test
    fun `a signed-in user's first name titles the account tab`() {
        val token = server.state.signIn("ana@shop.test", "secret")!!
        (get<TokenManager>(TokenManager::class.java) as StoredTokenManager).saveToken(token)
        val screen = launch().dumpWhenShown("(Ana)")
        assertTrue(screen, "(Ana) <click>" in screen && "Sign in" !in screen)
    }

    @Test
    fun `a failed start offers retry, which starts the app once the server is back`() {
        server.stop()
        val ui = launch()
        assertTrue(ui.dump(), "The shop could not be reached" in ui.dumpWhenShown("The shop could not be reached"))
        server.start(address.substringAfterLast(':').trimEnd('/').toInt())
        ui.click("Try again")
        assertTrue(ui.dump(), "Products" in ui.dumpWhenShown("Products"))
        assertFalse(ui.dump(), "The shop could not be reached" in ui.dump())
    }

    @Test
    fun `a route sent through the app's navigation events opens its screen`() {
        val ui = launch()
        ui.dumpWhenShown("(Products)")
        runBlocking {
            get<AppEventsHelper>(AppEventsHelper::class.java).events
                .emit(AppEvent.Navigate(Navigation.Direction(Direction("products_main_screen"))))
        }
        // the products screen shows the stand-in's categories (their links resolved)
        assertTrue(ui.dump(), "Dairy and eggs" in ui.dumpWhenShown("Dairy and eggs"))
        ui.idle(2000)
    }
}
