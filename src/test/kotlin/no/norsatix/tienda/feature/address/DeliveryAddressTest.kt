/*
 * Drives the running app through the delivery-address screens and checks both what is shown and
 * what the in-memory server records. Each test signs in through open, which stores a token,
 * launches the app, waits for the products tab and then emits a navigation event to jump straight
 * to one destination. Assertions read the server's address list for user u1 and its request log.
 * The first entry is d1 and the second d2, so index-based checks depend on that order. The tall
 * window qualifier gives the screens room for more rows at once.
 */
package no.norsatix.tienda.feature.address

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.belretec.messenger.support.TokenManager
import com.ramcosta.composedestinations.generated.destinations.AddressSearchDestination
import com.ramcosta.composedestinations.generated.destinations.DeliveryAddressListDestination
import com.ramcosta.composedestinations.generated.destinations.DeliveryOptionsDestination
import com.ramcosta.composedestinations.spec.Direction
import kotlinx.coroutines.runBlocking
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.helper.AppEventsHelper
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.user.token.StoredTokenManager
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.start.UiDriver
import no.norsatix.tienda.testing.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The signed-in user's delivery addresses and doorstep delivery, from the app's start, on the stand-in's addresses. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class, qualifiers = "w411dp-h2000dp")
class DeliveryAddressTest : StartedApp() {

    /**
     * A getter, so each read sees the server's current list for u1; the !! fails the test at once
     * if that user has no entry.
     */
    private val addresses get() = server.delivery.byUser["u1"]!!

    /**
     * The token is saved before launch so the app starts signed in; the !! fails the test if the
     * sign-in is refused.
     */
    private fun open(direction: Direction): UiDriver {
        (get<TokenManager>(TokenManager::class.java) as StoredTokenManager).saveToken(server.state.signIn("ana@shop.test", "secret")!!)
        val ui = launch()
        // Waiting for the products tab before emitting makes sure the app is up and listening for
        // the navigation event.
        ui.waitFor("(Products)")
        // Emitting on the app's event flow reaches the screen without tapping through menus;
        // runBlocking waits until emit returns.
        runBlocking { get<AppEventsHelper>(AppEventsHelper::class.java).events.emit(AppEvent.Navigate(Navigation.Direction(direction))) }
        return ui
    }

    @Test
    fun `the address list shows the cards, deletes an address after asking, and with none offers a new one`() {
        // Removing the first address leaves only the Office card, so there is exactly one Delete
        // address action and the list can be emptied.
        addresses.removeAt(0)
        val ui = open(DeliveryAddressListDestination())
        val screen = ui.waitFor("Office")
        listOf("Storgata 12, 0155 Oslo", "Add instructions for the driver").forEach { assertTrue(screen, it in screen) }
        ui.action("Delete address")
        ui.click("Cancel")
        // Cancelling the confirm dialog must leave the address on the server.
        assertEquals(1, addresses.size)
        ui.action("Delete address")
        ui.click("Delete")
        // Deleting the last address brings up the empty state, which offers a new address.
        ui.waitFor("No delivery addresses yet")
        assertTrue(addresses.isEmpty())
        ui.click("New address")
        assertTrue(ui.dump(), "Address" in ui.waitFor("Address"))
    }

    @Test
    fun `choosing a delivery option saves it as the address deliveries go to`() {
        val ui = open(DeliveryOptionsDestination)
        ui.waitFor("Office")
        ui.click("Office")
        // The choice only counts as saved once the PATCH for d2 shows up in the server log, so the
        // wait is on the log rather than the screen.
        ui.waitFor { server.log.any { "PATCH /api/v1/user/delivery-addresses/d2/" in it } }
        // Office is d2, the second entry; after the save it is the only primary one.
        ui.waitFor { addresses.map { it.isPrimary } == listOf(false, true) }
    }

    @Test
    fun `a new address is searched, refused where not served, and saved where served`() {
        val ui = open(AddressSearchDestination)
        ui.waitFor("Address")
        // "Kirke" finds Kirkeveien 5, an address that is not delivered to, so the refusal shows
        // and no save button appears.
        ui.type("Address", "Kirke")
        ui.click(ui.waitFor("Kirkeveien 5").let { "Kirkeveien 5" })
        assertTrue(ui.dump(), "We don't deliver to this address" in ui.waitFor("We don't deliver"))
        assertFalse(ui.dump(), "Save address" in ui.dump())
        // Typing over the refused pick starts a new search, which lists Storgata 12, a served
        // address.
        ui.type("Address", "Storgata 1")
        ui.waitFor("Storgata 12")
        ui.click("Storgata 12")
        ui.waitFor("We deliver to this address")
        ui.type("Name", "Cabin")
        ui.type("Instructions for the driver", "Back door")
        ui.click("Save address")
        // A second fetch of the address list is taken as the sign that saving finished, before the
        // server list is read.
        ui.waitFor { server.log.count { "GET /api/v1/user/delivery-addresses/" in it } >= 2 }
        val saved = addresses.last()
        // The saved entry keeps the picked result's address id (a2) together with the typed name
        // and instructions.
        assertEquals(listOf("a2", "Cabin", "Back door"), listOf(saved.addressId, saved.name, saved.instructions))
        // The form must close afterwards, so the wait is for a screen without the save button.
        assertFalse(ui.dump(), "Save address" in ui.waitFor { "Save address" !in it })
    }

    @Test
    fun `editing opens the form filled with the address and saves the change to it`() {
        val ui = open(DeliveryAddressListDestination())
        val list = ui.waitFor("Office")
        // The first card, d1, shows every detail field: name, address, floor, door code and
        // instructions.
        listOf("Home", "Storgata 1, 0155 Oslo", "Floor: 3", "Door code: 1234", "Ring the bell twice").forEach { assertTrue(list, it in list) }
        // The primary address can't be deleted: only the other card offers it.
        assertEquals(1, ui.nodes().sumOf { n -> n.config.getOrNull(SemanticsActions.CustomActions).orEmpty().count { it.label == "Delete address" } })
        ui.action("Edit address")
        ui.waitFor("Name")
        // The form opens filled in: the instructions field already holds the stored text.
        assertTrue(ui.dump(), ui.nodes().any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "Ring the bell twice" })
        ui.type("Name", "Main home")
        // Save address lies below the fields, so the form is scrolled before the tap.
        ui.scroll(1f)
        ui.click("Save address")
        assertTrue(ui.dump(), "Main home" in ui.waitFor("Main home"))
        // The edit changes d1 in place: the same id and address id, a new name, and no extra
        // entry.
        assertEquals(listOf("d1", "a1", "Main home"), addresses.first().let { listOf(it.id, it.addressId, it.name) })
        assertEquals(2, addresses.size)
    }

    @Test
    fun `a card's doorstep switch saves the choice and a card offering doorstep delivery opens the wizard`() {
        val ui = open(DeliveryAddressListDestination())
        ui.waitFor("Office")
        // The second switch on the list belongs to the Office card, d2; toggling it sends a PATCH
        // for that address.
        ui.toggle(1)
        ui.waitFor { server.log.any { "PATCH /api/v1/user/delivery-addresses/d2/" in it } }
        // After that PATCH, d2 no longer prefers doorstep delivery.
        assertFalse(addresses[1].prefersDoorstep)
        // A card that still offers setup opens the wizard's start page.
        ui.click("Set up doorstep delivery")
        assertTrue(ui.dump(), "Get started" in ui.waitFor("Get started"))
    }

    @Test
    fun `the doorstep wizard moves on only after an answer and a tick, and saves doorstep delivery as set up`() {
        val ui = open(DeliveryAddressListDestination())
        ui.waitFor("Office")
        ui.action("Turn on doorstep delivery")
        ui.click(ui.waitFor("Get started").let { "Get started" })
        ui.waitFor("Yes")
        // The first step offers no Next until an answer is picked.
        assertFalse(ui.dump(), "Next" in ui.dump())
        ui.click("Yes")
        ui.click("Next")
        ui.waitFor("The groceries are yours once they're at the door.")
        // The risks step again hides Next until its tick box, the second switch on screen, is set.
        assertFalse(ui.dump(), "Next" in ui.dump())
        ui.toggle(1)
        ui.click("Next")
        ui.waitFor("Save instructions")
        ui.type("Instructions for the driver", "Behind the shed")
        ui.click("Save instructions")
        ui.waitFor("You can turn it off on the address at any time.")
        // The wizard saves through a PATCH of d1, which leaves d1 set up, preferring doorstep
        // delivery and holding the typed instructions.
        ui.waitFor { server.log.any { "PATCH /api/v1/user/delivery-addresses/d1/" in it } }
        assertTrue(addresses[0].wizardDone && addresses[0].prefersDoorstep)
        assertEquals("Behind the shed", addresses[0].instructions)
        ui.click("Next")
        // The last Next returns to the list, where no card offers doorstep setup any more.
        val list = ui.waitFor { "Set up doorstep delivery" !in it && "Office" in it }
        assertFalse(list, "Set up doorstep delivery" in list)
    }
}
