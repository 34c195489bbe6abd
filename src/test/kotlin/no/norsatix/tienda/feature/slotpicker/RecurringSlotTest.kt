/*
 * Drives the recurring-delivery flow on a Robolectric-started app. Each test signs the user in by
 * saving a token from the server's state into the Koin-provided StoredTokenManager, then launches
 * the UI. It then either emits a Navigate event to open the recurring slots screen or seeds a
 * recurring reservation so the home card shows it. Every check reads both the rendered screen and
 * the server's recorded state (its log and its recurring and skipped maps), so the token has to be
 * saved before launch for those requests to run as the signed-in user.
 */
package no.norsatix.tienda.feature.slotpicker

import com.belretec.messenger.support.TokenManager
import com.ramcosta.composedestinations.generated.destinations.RecurringSlotsDestination
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.helper.AppEventsHelper
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.user.token.StoredTokenManager
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.stubs.str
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

/** The recurring delivery from the app's start: the address's slots, the reservation, its receipt and the way out. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class)
class RecurringSlotTest : StartedApp() {

    /**
     * Reserves a Thursday 17-19 slot, checks the receipt and the stored reservation, then proves
     * that Close leaves the flow by seeing home load once more.
     */
    @Test
    fun `a recurring slot of the address is reserved, its receipt shown, and closing leaves the flow and refreshes home`() {
        (get<TokenManager>(TokenManager::class.java) as StoredTokenManager).saveToken(server.state.signIn("ana@shop.test", "secret")!!)
        val ui = launch()
        ui.waitFor("(Products)")
        // The screen is opened through the app's shared event flow rather than a link; runBlocking
        // is needed because emit suspends.
        runBlocking { get<AppEventsHelper>(AppEventsHelper::class.java).events.emit(AppEvent.Navigate(Navigation.Direction(RecurringSlotsDestination(false)))) }
        // A weekday label on screen means the slots have loaded, so the request check below can
        // run.
        ui.waitFor("Thursday")
        // The whole log is the failure message, so a missing request shows what was sent instead.
        assertTrue(server.log.toString(), server.log.any { "get-available-slots-for-recurring-reservation" in it })
        ui.click("17-19#2")
        ui.click("Save")
        // waitFor returns the screen text once it holds the given line, and that text is kept to
        // check the rest of the receipt.
        val receipt = ui.waitFor("Your first delivery comes next Thursday.")
        listOf("Your regular delivery", "Storgata 1", "Thursday", "17-19").forEach { assertTrue(receipt, it in receipt) }
        // Reads three fields of the stored reservation through str and expects address d1, weekday
        // 4 for the Thursday shown, and slot thu-17.
        assertEquals(listOf("d1", "4", "thu-17"), server.delivery.recurring["u1"]!!.let { r -> listOf("user_delivery_address_id", "weekday", "slot_id").map { r.str(it) } })
        // Home loads are counted before Close so that the wait below needs a new load, not one
        // from app start.
        val homeLoads = server.log.count { "GET /api/v1/app-components/home/" in it }
        ui.click("Close")
        // Both conditions are needed: the receipt alone could vanish before home is requested
        // again, and the count alone would miss a receipt still on screen.
        ui.waitFor { "Your first delivery" !in it && server.log.count { l -> "GET /api/v1/app-components/home/" in l } > homeLoads }
        assertTrue(ui.dump(), "Your first delivery" !in ui.dump())
    }

    /**
     * Starts with a reservation already stored, then uses the card's menu to skip the next
     * delivery and then cancel the reservation.
     */
    @Test
    fun `the home's card of a recurring delivery offers its menu, whose sheets skip the next delivery and cancel them all`() {
        // Seeded before launch with the same fields the first test stores, so the first home load
        // already shows the card.
        server.delivery.recurring["u1"] = buildJsonObject { put("user_delivery_address_id", "d1"); put("weekday", 4); put("slot_id", "thu-17") }
        (get<TokenManager>(TokenManager::class.java) as StoredTokenManager).saveToken(server.state.signIn("ana@shop.test", "secret")!!)
        val ui = launch()
        ui.waitFor("Regular delivery: Thursday 17-19")
        // the card's menu button, after the search bar's two
        ui.icon(3)
        // The menu item and the confirming button share this label, so the same click is made
        // twice with the question in between.
        ui.click("Skip delivery")
        ui.waitFor("Skip your next regular delivery?")
        ui.click("Skip delivery")
        ui.waitFor("Your next delivery is skipped.")
        // The server keeps skipped users in a collection keyed by user, here u1.
        assertTrue(server.delivery.skipped.toString(), "u1" in server.delivery.skipped)
        ui.back()
        // After back, the card must carry the skipped note, which shows that home reread the
        // reservation.
        ui.waitFor("Regular delivery: Thursday 17-19 (next one skipped)")
        // The same index still reaches the card's menu button, because the card stays in place
        // after the skip.
        ui.icon(3)
        ui.click("Cancel reservation")
        ui.waitFor("Cancel your regular delivery?")
        ui.click("Cancel reservation")
        ui.waitFor("Your regular delivery is cancelled.")
        // Cancelling removes the user's entry from the server's recurring map, not just a flag.
        assertFalse("u1" in server.delivery.recurring)
        ui.back()
        // The card is gone while home is still shown, so the wait does not pass on some other
        // screen.
        ui.waitFor { "Regular delivery" !in it && "(Home)" in it }
    }
}
