/*
 * Checks the delivery-address logic beneath the screens: the address mapper, the doorstep wizard's
 * state-to-rows rules, and two use cases taken from Koin. The mapping checks call map and toList
 * with the app's ResourceHelper, so the app is launched first. The use-case checks sign in through
 * signedIn, send events to the use case and read its output through Latest. Latest collects on
 * Dispatchers.Default, while await keeps idling the main looper so the app's requests can be
 * answered.
 */
package no.norsatix.tienda.feature.address

import com.belretec.messenger.support.TokenManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import no.norsatix.tienda.api.model.delivery.DeliveryAddressDto
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.ItemClicked
import no.norsatix.tienda.core.ui.model.ListLoadMore
import no.norsatix.tienda.core.ui.model.alert.AlertType
import no.norsatix.tienda.core.ui.model.blocks.BlockButtonUi
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.core.ui.cell.compose.RadioGroup
import no.norsatix.tienda.data.mapper.DoorstepDeliveryNextEvent
import no.norsatix.tienda.data.mapper.DoorstepDeliveryPreviousEvent
import no.norsatix.tienda.data.mapper.hasNextButton
import no.norsatix.tienda.data.mapper.map
import no.norsatix.tienda.data.mapper.toList
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.repository.user.AddressRepository
import no.norsatix.tienda.data.repository.user.token.StoredTokenManager
import no.norsatix.tienda.data.usecase.address.DeliveryAddressDetailUseCase
import no.norsatix.tienda.data.usecase.address.DoorstepWizardUseCase
import no.norsatix.tienda.feature.address.model.DeliveryAddressSearchUi
import no.norsatix.tienda.feature.address.model.DoorStepState
import no.norsatix.tienda.feature.address.model.DoorstepDeliveryAvailable
import no.norsatix.tienda.feature.address.model.DoorstepDeliveryState
import no.norsatix.tienda.feature.address.model.DoorstepDeliveryState.Screen
import no.norsatix.tienda.feature.authentication.model.AddressSearch
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.start.UiDriver
import no.norsatix.tienda.testing.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The rules the delivery jobs rest on: the address form's states, the wizard's steps and doorstep states. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class)
class DeliveryRulesTest : StartedApp() {

    /**
     * A getter, so the Koin lookup happens only when it is used, after launch has started the app.
     */
    private val helper get() = get<ResourceHelper>(ResourceHelper::class.java)

    /**
     * Signs in, launches and waits for the products tab, then waits until the user's addresses
     * have actually loaded.
     */
    private fun signedIn(): UiDriver {
        (get<TokenManager>(TokenManager::class.java) as StoredTokenManager).saveToken(server.state.signIn("ana@shop.test", "secret")!!)
        val ui = launch().also { it.waitFor("(Products)") }
        // The user's addresses loaded (not the signed-out empty list the app may hold first).
        val addresses = get<AddressRepository>(AddressRepository::class.java).addressOutput as StateFlow<*>
        // The wait passes only once the repository's StateFlow holds a Success whose data is a
        // non-empty list; the cast on the line above fails the test if addressOutput is not a
        // StateFlow.
        ui.waitFor { (addresses.value as? DataResult.Success<*>)?.data.let { it is List<*> && it.isNotEmpty() } }
        return ui
    }

    /** The use case's latest output, collected off the main thread (whose looper answers the app's requests). */
    private class Latest<T>(flow: Flow<DataResult<T>>, register: suspend () -> Unit) {
        /**
         * A Default-dispatcher scope, not the main one, so collecting and registering go on while
         * the test thread is blocked in await.
         */
        private val scope = CoroutineScope(Dispatchers.Default)
        /**
         * Volatile because a Default worker writes it and the test thread reads it in await; it
         * stays null until the first emission.
         */
        @Volatile var value: DataResult<T>? = null

        init {
            // Collecting and registering run in separate coroutines, so a register call that
            // suspends does not hold up collection.
            scope.launch { flow.collect { value = it } }
            scope.launch { register() }
        }

        /** The latest data once [test] holds for it, the main looper idled meanwhile. */
        fun await(ui: UiDriver, test: (T) -> Boolean): T {
            // Up to 75 tries 200 ms apart, about 15 seconds in all; each try checks the latest
            // value, and a non-Success value or data that fails test just waits for the next try.
            repeat(75) { (value as? DataResult.Success)?.data?.takeIf(test)?.let { return it }; ui.idle(200) }
            // When the tries run out, the failure message carries the last value seen.
            error("not shown: $value")
        }

        /**
         * Cancels both coroutines; the tests call it at their end so that collection does not
         * outlive the test.
         */
        fun stop() = scope.cancel()
    }

    /**
     * Only the three unattended-delivery flags and the instructions vary; the address fields are
     * fixed.
     */
    private fun dto(available: Boolean, setUp: Boolean, enabled: Boolean, instructions: String? = null) = DeliveryAddressDto(
        id = "x", streetAndNumber = "Storgata 1", zipCode = "0155", city = "Oslo", instructions = instructions,
        isUnattendedDeliveryAvailable = available, isUnattendedDeliverySetUp = setUp, isUnattendedDeliveryEnabled = enabled,
    )

    @Test
    fun `an address maps to its doorstep state, and only one without instructions gets the instructions tip`() {
        // The app is launched but not signed in, since the mapping needs only the app's resources.
        launch()
        // Available but not set up maps to Available; set up maps to Confirmed carrying the
        // enabled flag; not available maps to NotSupported even when set up and enabled.
        assertTrue(dto(available = true, setUp = false, enabled = false).map(helper).doorStepState is DoorStepState.Available)
        assertEquals(DoorStepState.Confirmed(true), dto(available = true, setUp = true, enabled = true).map(helper).doorStepState)
        assertEquals(DoorStepState.Confirmed(false), dto(available = true, setUp = true, enabled = false).map(helper).doorStepState)
        assertEquals(DoorStepState.NotSupported, dto(available = false, setUp = true, enabled = true).map(helper).doorStepState)
        // Blank instructions count as missing, so a single space still gets the tip.
        assertEquals("Add instructions for the driver", dto(true, false, false, instructions = " ").map(helper).doorStepInstructionsHelper)
        assertNull(dto(true, false, false, instructions = "Ring").map(helper).doorStepInstructionsHelper)
    }

    @Test
    fun `the wizard shows Next only after an answer and the tick, and no ends it on the not-available step`() {
        val ui = signedIn()
        // A state offers Next when its rows include a button whose action is the event
        // DoorstepDeliveryNextEvent.
        fun next(state: DoorstepDeliveryState) = state.toList(helper).filterIsInstance<BlockItemUi.ButtonUi>()
            .any { ((it.button as BlockButtonUi.ActionButton).action as? Navigation.Action.Event)?.event == DoorstepDeliveryNextEvent }
        val atHome = DoorstepDeliveryState(screen = Screen.IsAvailableAtHome)
        // On the at-home step, no answer means no Next by either check, and the answer false shows
        // none in the rows either; only true brings Next by both checks.
        assertFalse(atHome.hasNextButton() || next(atHome) || next(atHome.copy(isDoorstepAvailable = false)))
        assertTrue(atHome.copy(isDoorstepAvailable = true).hasNextButton() && next(atHome.copy(isDoorstepAvailable = true)))
        val risks = DoorstepDeliveryState(screen = Screen.AcceptRisks)
        assertFalse(next(risks))
        // The risks step shows Next only once the risks are accepted.
        assertTrue(next(risks.copy(isDoorstepRisksAccepted = true)))
        // The end steps: Next, and no way back.
        listOf(Screen.NotAvailable, Screen.Configured).forEach { screen ->
            val items = DoorstepDeliveryState(screen = screen).toList(helper).filterIsInstance<BlockItemUi.ButtonUi>()
            assertTrue(items.none { ((it.button as BlockButtonUi.ActionButton).action as? Navigation.Action.Event)?.event == DoorstepDeliveryPreviousEvent })
        }

        // The use case over the stand-in's address: "no" goes to the not-available step, whose Next ends the wizard.
        val wizard = get<DoorstepWizardUseCase>(DoorstepWizardUseCase::class.java) { parametersOf("d1") }
        val latest = Latest(wizard.outputFlow) { wizard.registerUseCase() }
        // Any first Success means the use case is registered and showing its first step.
        latest.await(ui) { true }
        wizard.onEvent(DoorstepDeliveryNextEvent)
        // Next from the start page, then the answer "no", given as a click on a radio row.
        wizard.onEvent(ItemClicked(RadioGroup.Normal(title = "no", value = "no")))
        // The not-available step is recognised by its text in the data's string form.
        val shown = latest.await(ui) { "not available" in it.toString() }
        // Reaching that step does not finish the wizard; its Next does, as the following lines
        // check.
        assertFalse(shown.toString(), wizard.isFinished.value)
        wizard.onEvent(DoorstepDeliveryNextEvent)
        assertTrue(wizard.isFinished.value)
        latest.stop()
    }

    @Test
    fun `the address form shows the stored address, search results once changed, and refuses or accepts a picked address`() {
        val ui = signedIn()
        // The form for d1 starts from its display address, and registerUseCase is given the same
        // id.
        val form = get<DeliveryAddressDetailUseCase>(DeliveryAddressDetailUseCase::class.java) { parametersOf("d1", "Storgata 1, 0155 Oslo") }
        val latest = Latest(form.outputFlow) { form.registerUseCase("d1") }
        // Unchanged: the stored address with its doorstep card and the save button.
        val stored = latest.await(ui) { it.userAddress != null && it.addressResults.any { r -> r is DoorstepDeliveryAvailable } }
        assertEquals(listOf("Storgata 1, 0155 Oslo", "Home"), listOf(stored.addressInput.value, stored.addressNameInput.value))
        // While unchanged, the name field shows and the last result row is the save button.
        assertTrue(stored.addressNameInput.isVisible && stored.addressResults.last() is BlockItemUi.ButtonUi)
        // A changed address: searching, the name fields hidden.
        form.searchQueryChanged("Kirke")
        val searched = latest.await(ui) { r -> r.addressResults.any { it is AddressSearch } }
        // In search mode the name field is hidden, and the results hold neither a save button nor
        // a load-more row.
        assertFalse(searched.addressNameInput.isVisible || searched.addressResults.any { it is BlockItemUi.ButtonUi || it is ListLoadMore })
        // Refused: a critical alert and only the street kept; accepted: the valid alert, the fields and the save button.
        val street = searched.addressResults.first() as AddressSearch
        form.addressSelected(street, isDeliveryAvailable = false)
        val refused = latest.await(ui) { it.alertItem?.alertType is AlertType.Critical }
        // After a refusal the input holds only the street part of the pick, trailing space
        // included, and the name field stays hidden.
        assertEquals("Kirkeveien 5 ", refused.addressInput.value)
        assertFalse(refused.addressNameInput.isVisible)
        // Accepting the same pick brings back the name and description fields and leaves the save
        // button as the only result row.
        form.addressSelected(street, isDeliveryAvailable = true)
        val accepted = latest.await(ui) { it.alertItem?.alertType is AlertType.Success }
        assertTrue(accepted.addressNameInput.isVisible && accepted.addressDescriptionInput.isVisible)
        assertEquals(listOf(BlockItemUi.ButtonUi::class), accepted.addressResults.map { it::class })
        // The form keeps the picked result's id as the selected address; getSelectedAddressId
        // suspends, hence runBlocking.
        assertEquals(street.id, runBlocking { form.getSelectedAddressId() })
        latest.stop()
    }
}
