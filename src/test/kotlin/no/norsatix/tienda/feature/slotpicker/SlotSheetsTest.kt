/*
 * Opens the slot picker's sheets straight from a started app and checks what they show and what
 * the server stores. The open helper signs in when asked, launches, waits for the products tab,
 * and emits a Navigate event for the given destination. The next-week tests read the server's own
 * slot list, so their labels and ids follow the server and are not written into the test.
 */
package no.norsatix.tienda.feature.slotpicker

import com.belretec.messenger.support.TokenManager
import com.ramcosta.composedestinations.generated.destinations.CancelSlotReservationDestination
import com.ramcosta.composedestinations.generated.destinations.NextWeekSlotReservationDestination
import com.ramcosta.composedestinations.generated.destinations.SlotPickerOnboardingDestination
import com.ramcosta.composedestinations.spec.Direction
import kotlinx.coroutines.runBlocking
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.helper.AppEventsHelper
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.user.token.StoredTokenManager
import no.norsatix.tienda.feature.slotReservation.model.BottomSheetType
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.start.UiDriver
import no.norsatix.tienda.testing.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The slot sheets from the app's start: the slot picker's onboarding and how-to-order, next week's reservation and its cancelling. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class)
class SlotSheetsTest : StartedApp() {

    /**
     * signedIn defaults to true; signIn must return a token, or the !! fails the test before
     * launch.
     */
    private fun open(direction: Direction, signedIn: Boolean = true): UiDriver {
        if (signedIn) (get<TokenManager>(TokenManager::class.java) as StoredTokenManager).saveToken(server.state.signIn("ana@shop.test", "secret")!!)
        val ui = launch()
        // Waiting for the products tab makes sure the app has started before the navigation event
        // is emitted.
        ui.waitFor("(Products)")
        runBlocking { get<AppEventsHelper>(AppEventsHelper::class.java).events.emit(AppEvent.Navigate(Navigation.Direction(direction))) }
        return ui
    }

    @Test
    fun `the how-to-order sheet shows the server's blocks and its button leads on`() {
        // Opened signed out, so the sheet's blocks come from the server without a user.
        val ui = open(SlotPickerOnboardingDestination(BottomSheetType.HOW_TO_ORDER), signedIn = false)
        val sheet = ui.waitFor("Go to the cart")
        listOf("How to order", "Three steps", "Then pick a delivery slot and pay.").forEach { assertTrue(sheet, it in sheet) }
        // The sheet for HOW_TO_ORDER must not carry the onboarding's start button.
        assertTrue(sheet, "Start shopping" !in sheet)
        ui.click("Go to the cart")
        // At least two cart requests are needed, and the sheet has to be gone as well, so the
        // click must both close it and lead to the cart.
        ui.waitFor { "Go to the cart" !in it && server.log.count { "GET /api/v1/cart/" in it } > 1 }
        assertTrue(ui.dump(), "Go to the cart" !in ui.dump())
    }

    @Test
    fun `a taken slot of next week is refused and a free one reserved`() {
        // NextWeekSlotReservationDestination is an object, so it is passed without arguments.
        val ui = open(NextWeekSlotReservationDestination)
        // A late slot label on screen means the list has loaded.
        ui.waitFor("19-21")
        val slots = server.delivery.nextWeekSlots()
        // The server refuses the second slot of its list as taken.
        ui.click(slots[1].title)
        assertTrue(ui.dump(), "It may have been taken" in ui.waitFor("It may have been taken"))
        // The third slot is free, so the same screen reserves it after the refusal.
        ui.click(slots[2].title)
        assertTrue(ui.dump(), "Reserved: " + slots[2].title in ui.waitFor("Reserved:"))
        // The server keeps the reserved slot's id per user.
        assertEquals(slots[2].id, server.delivery.reservations["u1"])
    }

    @Test
    fun `cancelling a reservation asks, then cancels it, and tells when there was none`() {
        // A reservation is stored before opening, so the first cancel has something to remove.
        server.delivery.reservations["u1"] = server.delivery.nextWeekSlots()[0].id
        val ui = open(CancelSlotReservationDestination)
        // let throws away the screen text from the wait and returns the label to click.
        ui.click(ui.waitFor("Cancel reservation").let { "Cancel reservation" })
        assertTrue(ui.dump(), "Your slot reservation is cancelled" in ui.waitFor("is cancelled"))
        // The map must be empty after cancelling, not merely lacking the seeded slot.
        assertTrue(server.delivery.reservations.isEmpty())
        ui.back()
        // The sheet is opened again in the same run without a relaunch, now with no reservation
        // left.
        runBlocking { get<AppEventsHelper>(AppEventsHelper::class.java).events.emit(AppEvent.Navigate(Navigation.Direction(CancelSlotReservationDestination))) }
        ui.click(ui.waitFor("Cancel reservation").let { "Cancel reservation" })
        // With nothing to cancel, the server refuses, and the sheet shows that it could not be
        // cancelled.
        assertTrue(ui.dump(), "could not be cancelled" in ui.waitFor("could not be cancelled"))
    }
}
