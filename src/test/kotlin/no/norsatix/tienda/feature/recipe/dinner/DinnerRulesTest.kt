/*
 * Checks the dinner builder's and the importer's rules below the screens. It takes their use cases
 * and view model from Koin with parameters, calls them directly and reads their state flows.
 * builder() returns a use case that has been initialised, registered and has finished its first
 * suggestion load. until() pumps Robolectric's main looper, where the view models' work runs. Some
 * tests change the server's lists first, so the app's repositories read the changed data.
 */
package no.norsatix.tienda.feature.recipe.dinner

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import no.norsatix.tienda.app.navigation.model.DinnerBuilderParam
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.ListLoadMore
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.amount.ProductAmountType
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.core.ui.model.product.ShopList
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.repository.shoplist.ListMode
import no.norsatix.tienda.data.repository.shoplist.ShopListRepository
import no.norsatix.tienda.data.usecase.list.ListToDinnerImporterModel
import no.norsatix.tienda.data.usecase.list.ListToDinnerImporterUseCase
import no.norsatix.tienda.feature.products.events.ProductAmountInListIncreased
import no.norsatix.tienda.feature.products.events.ProductSelectedEvent
import no.norsatix.tienda.feature.recipe.dinner.model.DeleteDinnerUi
import no.norsatix.tienda.feature.recipe.dinner.model.DinnerBuilderUseCaseModel
import no.norsatix.tienda.feature.recipe.dinner.model.DinnerHeaderUi
import no.norsatix.tienda.feature.recipe.dinner.model.DinnerMode
import no.norsatix.tienda.feature.recipe.dinner.model.EditDinnerNameDescription
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.testing.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The rules the dinner builder and the importer rest on, through the app's own use cases against the stand-in shop. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class)
class DinnerRulesTest : StartedApp() {

    /**
     * Supplies the strings that map(resources) needs to turn a model into screen rows.
     */
    private val resources get() = get<ResourceHelper>(ResourceHelper::class.java)

    /** The builder's use case on [mode], its dinner loaded when it edits one (the stand-in's Taco Friday: carrot 2, onion, chili flakes). */
    private fun builder(mode: DinnerMode): DinnerBuilderUseCase =
        get<DinnerBuilderUseCase>(DinnerBuilderUseCase::class.java, null) { parametersOf(mode) }.also {
            // init must come before registration so the use case knows its mode and dinner.
            it.init(DinnerBuilderParam(mode, "session"))
            // registered as the view model does (it collects the suggestions for as long as it lives)
            CoroutineScope(Dispatchers.IO).launch { it.registerUseCase() }
            // Blocks up to ten seconds for the first model whose suggestions have stopped loading;
            // otherwise it throws a timeout.
            runBlocking { withTimeout(10_000) { it.ui.first { r -> r.dataOrNull?.nextListLoading == false } } }
        }

    /**
     * Throws if the state is not a success, which is fine for tests that have just loaded one.
     */
    private val DinnerBuilderUseCase.model get() = ui.value.dataOrNull!!
    /**
     * Maps product id to quantity. associate keeps the last row if an id repeated.
     */
    private fun DinnerBuilderUseCaseModel.stucks() = selectedList.associate { it.id to it.stuck }
    /**
     * single fails on a missing or duplicated id, so each call also checks that the row is there
     * exactly once.
     */
    private fun DinnerBuilderUseCaseModel.item(id: Int) = selectedList.single { it.id == id }

    @Test
    fun `quantities change the selection, what leaves it is queued for deletion once, and only a change asks before discarding`() = runBlocking {
        // A new dinner asks before it is dropped even when nothing has changed.
        assertTrue(builder(DinnerMode.Create("Curry night")).shouldShowDiscardConfirmation())
        val taco = builder(DinnerMode.Edit(5))
        // Taco Friday as loaded: carrot (3) ×2, then 9 and 24 ×1 each.
        assertEquals(mapOf(3 to 2, 9 to 1, 24 to 1), taco.model.stucks())
        assertFalse(taco.shouldShowDiscardConfirmation())
        val carrot = taco.model.item(3)
        taco.changeStuck(taco.model.item(24), 3)
        // A quantity of zero takes 9 out of the selection and queues it for deletion, just as
        // removal does.
        taco.changeStuck(taco.model.item(9), 0)
        // carrot is the row read before the changes, so both taps use the same stale row.
        taco.removeItemFromSelected(carrot)
        // a second tap on the removed row
        taco.removeItemFromSelected(carrot)
        assertEquals(mapOf(24 to 3), taco.model.stucks())
        // The queue follows the order things left the selection (9, then 3), and the second tap
        // added nothing.
        assertEquals(listOf(9, 3), taco.model.toDeleteOnSave.map { it.id })
        // The edited dinner now differs from what was loaded, so discarding asks first.
        assertTrue(taco.shouldShowDiscardConfirmation())
    }

    @Test
    fun `a dinner the server does not delete stays open, its state back`() {
        // With list 5 gone from the server, the builder's DELETE of it cannot succeed there.
        server.shopLists.lists.removeAll { it.id == 5 }
        val viewModel = get<DinnerBuilderViewModel>(DinnerBuilderViewModel::class.java, null) {
            parametersOf(DinnerBuilderParam(DinnerMode.Edit(5), "session"))
        }
        until { viewModel.uiState.value is UiModel.Success }
        viewModel.viewEvents.tryEmit(ConfirmDelete)
        // until gives up quietly after about ten seconds, so the assertions that follow are what
        // actually check the outcome.
        until { server.log.any { "DELETE /api/v1/product-lists/5/" in it } && viewModel.uiState.value is UiModel.Success }
        assertTrue(viewModel.uiState.value is UiModel.Success)
        // replayCache shows the events already emitted without collecting them. The builder must
        // not have asked to close.
        assertFalse(viewModel.uiEvents.replayCache.toString(), viewModel.uiEvents.replayCache.any { it is NavigateBack })
    }

    @Test
    fun `a picked suggestion is scrolled to once, a later change of amounts scrolls nowhere`() {
        val viewModel = get<DinnerBuilderViewModel>(DinnerBuilderViewModel::class.java, null) {
            parametersOf(DinnerBuilderParam(DinnerMode.Edit(5), "session"))
        }
        // Builds the product rows of one kind from the current screen model, or none while it is
        // not loaded.
        fun rows(type: ProductAmountType) = viewModel.uiState.value.data?.listItems.orEmpty()
            .filterIsInstance<ProductListItem>().filter { it.amountType == type }
        until { rows(ProductAmountType.DinnerSelectable).isNotEmpty() }
        // Picking a suggestion moves it into the selection and should ask for one scroll to it.
        viewModel.onEvent(ProductSelectedEvent(rows(ProductAmountType.DinnerSelectable).first()))
        var scrolls = 0
        // Drains the scroll channel until the first request arrives, counting it.
        until { viewModel.scrollTo.tryReceive().isSuccess.also { if (it) scrolls++ } }
        val onion = rows(ProductAmountType.DinnerSelected).first { it.id == 24 }
        viewModel.onEvent(ProductAmountInListIncreased(onion))
        // Waits until the onion's increase shows as one more in its quantity.
        until { rows(ProductAmountType.DinnerSelected).first { it.id == 24 }.stuck == onion.stuck + 1 }
        // Runs any pending main-looper work, so a scroll caused by the increase would already be
        // in the channel.
        shadowOf(Looper.getMainLooper()).idle()
        // Everything still queued is counted. Only the pick's single scroll may be there.
        while (viewModel.scrollTo.tryReceive().isSuccess) scrolls++
        assertEquals(1, scrolls)
    }

    /** Runs the main looper (view models' scope) until [done] holds, for up to ten seconds. */
    private fun until(done: () -> Boolean) {
        // One hundred rounds of idling plus 100 ms sleeps, about ten seconds. On timeout it
        // returns without failing.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(100)
        }
    }

    @Test
    fun `a picked suggestion joins the selection once, and a replacement takes the replaced product's place and quantity`() = runBlocking {
        val taco = builder(DinnerMode.Edit(5))
        // Eggs (product 5) come from list 2 in the product-list repository, as a full product to
        // replace with.
        val eggs = (get<ShopListRepository>(ShopListRepository::class.java, named("PRODUCT")).getListDetail(2) as DataResult.Success)
            .data.items!!.first { it.product.productId == 5 }.product
        taco.replaceItem(3, eggs)
        // The replacement takes the carrot's first place and its quantity 2.
        assertEquals(listOf(5 to 2, 9 to 1, 24 to 1), taco.model.selectedList.map { it.id to it.stuck })
        // Only the replaced carrot is queued for deletion.
        assertEquals(listOf(3), taco.model.toDeleteOnSave.map { it.id })
        val onion = taco.model.item(9)
        val create = builder(DinnerMode.Create("Curry night"))
        // Sent as a suggestion with quantity 0, it joins the new dinner with quantity 1.
        create.addItemToSelected(onion.copy(stuck = 0, amountType = ProductAmountType.DinnerSelectable))
        assertEquals(mapOf(9 to 1), create.model.stucks())
    }

    @Test
    fun `the builder's rows and buttons follow its mode, and its total counts quantities in the selection's currency`() {
        // No suggestions and none loading, so the mapped rows hold only the selection.
        val selected = builder(DinnerMode.Edit(5)).model.copy(nextListLoading = false, nextList = emptyList())
        val edit = selected.map(resources)
        // The count sums quantities, 2 + 1 + 1, rather than counting rows.
        assertEquals(4, edit.numberProducts)
        // 2 × 14,90 + 9,90 + 44,90, priced in the shop's currency though no suggestion shows
        assertEquals("84,60 kr", edit.totalPrice)
        assertTrue(edit.listItems.first() is EditDinnerNameDescription)
        assertEquals(DeleteDinnerUi, edit.listItems.last())
        assertTrue(edit.listItems.filterIsInstance<ProductListItem>().all { it.amountType == ProductAmountType.DinnerSelected })
        assertEquals(listOf("Save", "Cancel"), edit.buttons.map { it.button.title })
        // A new dinner with nothing picked while suggestions still load: a header with its name, a
        // load-more row at the end, and a single button.
        val empty = selected.copy(name = "Curry night", dinnerMode = DinnerMode.Create("Curry night"), selectedList = emptyList(), nextListLoading = true).map(resources)
        assertEquals(DinnerHeaderUi(title = "Curry night"), empty.listItems.first())
        assertTrue(empty.listItems.last() is ListLoadMore)
        assertEquals(1, empty.buttons.size)
        // Once something is picked, a new dinner shows two buttons.
        assertEquals(2, selected.copy(dinnerMode = DinnerMode.Create("Curry night")).map(resources).buttons.size)
    }

    @Test
    fun `the importer ticks and unticks lists, offering the move only while one is ticked, and has only its heading without lists`() = runBlocking {
        // Bounds the whole test, because each first() below waits for as long as no matching state
        // comes.
        withTimeout(15_000) {
            val importer = get<ListToDinnerImporterUseCase>(ListToDinnerImporterUseCase::class.java, null) { parametersOf(ListMode.DINNER) }
            // Waits for the first successful state. The cast fails if that state has no lists to
            // convert.
            suspend fun lists() = importer.importerState().first { it is DataResult.Success }.dataOrNull as ListToDinnerImporterModel.ListsToConvert
            // The ids of the lists whose selectable type is marked as added.
            fun ListToDinnerImporterModel.ListsToConvert.ticked() = lists.filter { (it.type as ShopList.Type.Selectable).isAdded }.map { it.id }
            assertFalse(lists().showButton)
            importer.listSelected(1)
            importer.listSelected(2)
            // Unticking 1 leaves only 2, and a ticked list makes the move button show.
            importer.listUnselected(1)
            assertEquals(listOf(2), lists().ticked())
            assertTrue(lists().showButton)
            server.shopLists.lists.removeAll { !it.dinner }
            // Makes the repository read the server's changed lists before the second importer is
            // made.
            get<ShopListRepository>(ShopListRepository::class.java, named("PRODUCT")).refresh()
            val none = get<ListToDinnerImporterUseCase>(ListToDinnerImporterUseCase::class.java, null) { parametersOf(ListMode.DINNER) }
            // the reloaded lists: none left to move (a timeout otherwise)
            assertTrue(none.importerState().first { it.dataOrNull is ListToDinnerImporterModel.NoListsToConvert } is DataResult.Success)
        }
    }
}
