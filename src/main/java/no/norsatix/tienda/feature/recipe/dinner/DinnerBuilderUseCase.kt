/*
 * Keeps the working state of a dinner list being created or edited and publishes it as DataResult
 * values through the ui state flow. registerUseCase loads the saved list in Edit mode and requests
 * suggestions, then collects the repository's state so each result is merged into the single
 * uiModel. User actions (add, remove, replace, quantity change, name and description edits) copy
 * uiModel, publish it and send add or remove analytics events. Saving goes through modifyList in
 * Edit mode or createList otherwise, and a successful save emits a PopBack app event. init must
 * run before any other call, because uiModel is lateinit.
 */
package no.norsatix.tienda.feature.recipe.dinner

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlin.math.abs
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.analytics.events.context.DinnerListContext
import no.norsatix.tienda.analytics.events.context.LocationContext
import no.norsatix.tienda.analytics.events.context.ProductAndQuantity
import no.norsatix.tienda.analytics.events.dinner.AddToDinnerEvent
import no.norsatix.tienda.analytics.events.dinner.DinnerBuilderCompleteEvent
import no.norsatix.tienda.analytics.events.dinner.DinnerBuilderDismissEvent
import no.norsatix.tienda.analytics.events.dinner.OpenDinnerBuilderEvent
import no.norsatix.tienda.analytics.events.dinner.RemoveFromDinnerEvent
import no.norsatix.tienda.analytics.events.model.ChangeDinnerListEventData
import no.norsatix.tienda.api.model.product.ProductDto
import no.norsatix.tienda.api.model.product.toDto
import no.norsatix.tienda.app.navigation.model.DinnerBuilderParam
import no.norsatix.tienda.core.ui.model.amount.ProductAmountType
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.data.mapper.ProductsListUiMapper
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.DataResult.Success
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.model.event.AppEvent.PopBack
import no.norsatix.tienda.data.model.mapSuccess
import no.norsatix.tienda.data.repository.cart.ChangeCartAmountService
import no.norsatix.tienda.data.repository.shoplist.ShopListRepository
import no.norsatix.tienda.data.usecase.base.BaseUseCase
import no.norsatix.tienda.feature.recipe.dinner.model.DinnerBuilderUseCaseModel
import no.norsatix.tienda.feature.recipe.dinner.model.DinnerMode
import no.norsatix.tienda.feature.recipe.dinner.model.DinnerMode.Create
import no.norsatix.tienda.feature.recipe.dinner.model.DinnerMode.Edit

class DinnerBuilderUseCase(
    private val repository: DinnerBuilderRepository,
    private val changeCartAmountService: ChangeCartAmountService,
    private val appEvents: MutableSharedFlow<AppEvent<*>>,
    private val analytics: AnalyticsHelper,
    private val dinnerMode: DinnerMode,
    private val shopListRepository: ShopListRepository
) : BaseUseCase<DinnerBuilderUseCaseModel> {
    /**
     * Holds the builder's current state, and every action replaces it with a modified copy before
     * publishing it. It is only assigned in init, so reading it before init throws an
     * uninitialized property exception.
     */
    private lateinit var uiModel: DinnerBuilderUseCaseModel
    /**
     * Holds a snapshot taken after the saved list loads in Edit mode, and
     * shouldShowDiscardConfirmation compares against it. It stays null in Create mode and when the
     * list detail request does not succeed.
     */
    private var uiModelBeforeChanges: DinnerBuilderUseCaseModel? = null

    /**
     * Starts as Loading. Some paths call emit and others assign value; on a MutableStateFlow both
     * set the current value.
     */
    val ui = MutableStateFlow<DataResult<DinnerBuilderUseCaseModel>>(DataResult.Loading)
    override val outputFlow: Flow<DataResult<DinnerBuilderUseCaseModel>> get() = ui

    /**
     * The name is taken from the param's mode when it is Create and is empty otherwise. The mode
     * stored in the model is the constructor's dinnerMode, not the one in param.
     */
    fun init(param: DinnerBuilderParam) {
        uiModel = DinnerBuilderUseCaseModel(
            name = (param.dinnerMode as? Create)?.dinnerName.orEmpty(),
            dinnerMode = dinnerMode,
            builderSessionId = param.sessionUuid
        )
    }

    /**
     * register suspends in collect until repository.state completes, so the loads in retry must be
     * started before it.
     */
    override suspend fun registerUseCase() {
        retry()
        register()
    }

    override suspend fun retry() {
        // Only Edit mode has a saved list to load. It is fetched before suggestions, so the saved
        // items' ids are already in selectedList when they are passed to loadProductSuggestions.
        if (dinnerMode is Edit) {
            requestListDetails(dinnerMode.listId)
        }
        loadNextPageSuggestions()
    }

    suspend fun refreshSuggestionsClicked() {
        // Publishes a loading flag first; the suggestions themselves arrive through
        // repository.state, which register collects.
        uiModel = uiModel.copy(nextListLoading = true)
        ui.emit(Success(uiModel))
        loadNextPageSuggestions()
    }

    /**
     * Returns nothing, because results are delivered through repository.state. The request uses
     * the current name, the ids of all selected items and nextUrl, which most actions reset to
     * null.
     */
    private suspend fun loadNextPageSuggestions() {
        repository.loadProductSuggestions(
            uiModel.name,
            uiModel.selectedList.map { it.id },
            uiModel.nextUrl
        )
    }

    private suspend fun requestListDetails(listId: Int) {
        when (val detailResult = shopListRepository.getListDetail(listId)) {
            is Success -> {
                // mapWithResult receives no suggestion data, only the list detail. On any
                // non-Success result, the model and the snapshot stay unchanged and no open event
                // is tracked.
                uiModel = uiModel.mapWithResult(null, detailResult.data)
                // The snapshot gets selectedList copied into a new list, and later edits are
                // compared against it to decide whether to ask before discarding.
                uiModelBeforeChanges = uiModel.copy(selectedList = uiModel.selectedList.toList())

                analytics.track(
                    OpenDinnerBuilderEvent(
                        builderSessionId = uiModel.builderSessionId,
                        mode = "edit",
                        location = LocationContext("Dinner Builder"),
                        dinnerListContext = createDinnerListContext(),
                    )
                )
            }
            else -> Unit
        }
    }

    suspend fun removeItemFromSelected(item: ProductListItem) {
        // An item not in the selection (a second tap on a row already removed) changes nothing: it
        // is neither queued for deletion nor tracked as removed.
        val selectedItem = uiModel.selectedList.find { it.id == item.id } ?: return

        // The removed item is queued in toDeleteOnSave for modifyList, and nextUrl is cleared.
        uiModel = uiModel.copy(
            selectedList = uiModel.selectedList - selectedItem,
            nextListLoading = false,
            nextUrl = null,
            toDeleteOnSave = uiModel.toDeleteOnSave + selectedItem
        )
        // The delta is minus the item's quantity. For example, stuck 3 gives -3, which trackChange
        // reports as a removal of quantity 3.
        trackChange(selectedItem, -selectedItem.stuck)

        ui.emit(Success(uiModel))
    }

    suspend fun addItemToSelected(item: ProductListItem) {
        // Prefers the instance found in nextList, so that exact element can be removed from the
        // suggestions. An item that is not among the suggestions is used as given, and nextList is
        // left as is.
        val nextListItem = uiModel.nextList.find { it.id == item.id } ?: item

        // The added item always starts at quantity 1, whatever stuck value it carried.
        uiModel = uiModel.copy(
            nextList = uiModel.nextList - nextListItem,
            selectedList = uiModel.selectedList + nextListItem.copy(stuck = 1),
            nextListLoading = false,
            nextUrl = null
        )
        trackChange(nextListItem, 1)

        ui.emit(Success(uiModel))
    }

    /**
     * Unlike addItemToSelected, this sets nextListLoading and requests new suggestions right after
     * publishing, with nextUrl already null.
     */
    suspend fun addItemToSelectedFromSearch(item: ProductListItem) {
        val nextListItem = uiModel.nextList.find { it.id == item.id } ?: item

        uiModel = uiModel.copy(
            nextListLoading = true,
            nextList = uiModel.nextList - nextListItem,
            selectedList = uiModel.selectedList + nextListItem.copy(stuck = 1),
            nextUrl = null
        )
        trackChange(nextListItem, 1)

        uiModel.let { ui.emit(Success(it)) }

        loadNextPageSuggestions()
    }

    suspend fun changeStuck(item: ProductListItem, newStuck: Int) {
        // An item set to 0 is filtered out of the selection. For example, stuck 2 set to 0 removes
        // the row.
        val updatedSelectedList = changeStuck(uiModel.selectedList, item, newStuck)
            .filter { it.stuck > 0 } // If the item stuck was dropped to 0, we should hide it..

        uiModel = uiModel.copy(
            selectedList = updatedSelectedList,
            nextListLoading = false,
            nextUrl = if (newStuck == 0) null else uiModel.nextUrl,
            toDeleteOnSave =
                if (newStuck == 0) {
                    // Takes the entry from the selectedList as it was before the new quantity was
                    // applied, so the entry queued for deletion keeps its previous quantity.
                    uiModel.toDeleteOnSave + uiModel.selectedList.filter { it.id == item.id }
                } else {
                    uiModel.toDeleteOnSave
                }
        )
        // The delta uses the stuck value of the passed item. For example, 2 raised to 5 reports an
        // add of 3, and 2 lowered to 0 reports a removal of 2. A zero delta is reported as a
        // removal of quantity 0.
        trackChange(item, newStuck - item.stuck)

        ui.emit(Success(uiModel))
    }

    /**
     * Assigns value directly instead of calling emit, so it needs no coroutine. Text edits are not
     * tracked.
     */
    fun descriptionUpdated(description: String) {
        uiModel = uiModel.copy(description = description)
        ui.value = Success(uiModel)
    }

    fun nameUpdated(name: String) {
        uiModel = uiModel.copy(name = name)
        ui.value = Success(uiModel)
    }

    /**
     * The overlay is published before the mode check. The request sends the selected items and the
     * items queued in toDeleteOnSave for the Edit list id.
     */
    suspend fun modifyList() {
        uiModel = uiModel.copy(overlayLoading = true)
        ui.value = Success(uiModel)

        val editMode = dinnerMode as? Edit ?: return
        val modifyListResult =
            repository.modifyList(
                uiModel.name,
                editMode.listId,
                uiModel.description,
                uiModel.selectedList,
                uiModel.toDeleteOnSave,
                uiModel.builderSessionId,
            )

        // overlayLoading is cleared in uiModel without being published. On Success the screen is
        // popped; on Error the error result becomes the ui value.
        uiModel = uiModel.copy(overlayLoading = false)

        when (modifyListResult) {
            is Success -> {
                // The shop list repository's entry for this list is updated with the returned data
                // before PopBack is sent.
                shopListRepository.updateList(editMode.listId) { modifyListResult.data }
                modifyListResult.mapSuccess { appEvents.tryEmit(PopBack) }
            }
            is DataResult.Error -> ui.value = modifyListResult
            is DataResult.Loading -> Unit
        }
    }

    /**
     * The list is created with the passed title rather than uiModel.name, and only the selected
     * items and the session id are sent with it.
     */
    suspend fun createList(title: String, addToCart: Boolean) {
        uiModel = uiModel.copy(overlayLoading = true)
        ui.value = Success(uiModel)

        val creationSuccessResult =
            repository.createList(title, uiModel.selectedList, uiModel.builderSessionId)

        uiModel = uiModel.copy(overlayLoading = false)
        when (creationSuccessResult) {
            is Success -> creationSuccessResult.mapSuccess { dto ->
                if (addToCart)
                    // When requested, each selected item is added to the cart tagged with the new
                    // list's id, before the screen is popped.
                    addToCart(uiModel.selectedList, changeCartAmountService, dto.id)
                appEvents.tryEmit(PopBack)
            }
            is DataResult.Error -> ui.value = creationSuccessResult
            is DataResult.Loading -> Unit
        }
    }

    fun shouldShowDiscardConfirmation(): Boolean {
        // Create mode always asks for confirmation. Edit mode asks only when the selection, name
        // or description differs from the snapshot. If the snapshot is null, each comparison is
        // null against a value and so counts as a difference.
        if (uiModel.dinnerMode is Create) {
            return true
        }

        return uiModelBeforeChanges?.selectedList != uiModel.selectedList ||
                uiModelBeforeChanges?.name != uiModel.name ||
                uiModelBeforeChanges?.description != uiModel.description
    }

    fun trackDiscard() {
        val modeStr = when (uiModel.dinnerMode) {
            is Create -> "create"
            is Edit -> "edit"
        }
        analytics.track(
            DinnerBuilderDismissEvent(
                builderSessionId = uiModel.builderSessionId,
                mode = modeStr,
                discardType = "builder",
                location = LocationContext("Dinner Builder"),
                dinnerListContext = createDinnerListContext()
            )
        )
    }

    fun trackComplete() {
        val modeStr = when (uiModel.dinnerMode) {
            is Create -> "create"
            is Edit -> "edit"
        }
        analytics.track(
            DinnerBuilderCompleteEvent(
                builderSessionId = uiModel.builderSessionId,
                mode = modeStr,
                location = LocationContext("Dinner Builder"),
                dinnerListContext = createDinnerListContext()
            )
        )
    }

    /**
     * Does nothing if replacedId is not selected. Otherwise, the new product takes the old item's
     * position and quantity; replacing an item with stuck 4 at index 1 puts the new item at index
     * 1 with stuck 4.
     */
    suspend fun replaceItem(replacedId: Int, newItem: ProductDto) {
        val replacedItem = uiModel.selectedList.find { it.id == replacedId } ?: return

        val index = uiModel.selectedList.indexOf(replacedItem)

        // A matching suggestion is reused. Otherwise, the DTO is mapped to a list item with the
        // DinnerSelected amount type and the replaced item's quantity.
        val newItemUi = uiModel.nextList.find { it.id == newItem.productId }
            ?: with(ProductsListUiMapper) {
                newItem.toProductUiItem(
                    amountType = ProductAmountType.DinnerSelected,
                    fromSourceName = "Dinner Builder",
                    trackingBuilderSessionUUID = uiModel.builderSessionId,
                    dinnerListContext = createDinnerListContext(),
                    stuck = replacedItem.stuck,
                )
            }

        val newSelectedList = uiModel.selectedList.toMutableList()
        newSelectedList[index] = newItemUi.copy(stuck = replacedItem.stuck)

        // The replaced item is queued for deletion on save. The change is tracked only as an add
        // of the replaced quantity for the new item; no removal event is sent for the old one.
        val toDeleteOnSave = uiModel.toDeleteOnSave + replacedItem

        uiModel = uiModel.copy(
            nextList = uiModel.nextList - newItemUi,
            selectedList = newSelectedList,
            nextUrl = null,
            toDeleteOnSave = toDeleteOnSave
        )
        trackChange(newItemUi, replacedItem.stuck)

        ui.emit(Success(uiModel))
    }

    /**
     * Outside Edit mode, returns false without making a request. Otherwise, returns the
     * repository's result.
     */
    suspend fun deleteList(): Boolean {
        val deleteMode = dinnerMode as? Edit ?: return false
        val listId = deleteMode.listId

        return shopListRepository.deleteList(listId)
    }

    /**
     * The success data of each state result is merged into uiModel through mapSuccess, and
     * whatever result mapSuccess returns becomes the ui value.
     */
    private suspend fun register() {
        repository.state.map { result ->
            result.mapSuccess { dto ->
                uiModel = uiModel.mapWithResult(dto, null)
                uiModel
            }
        }.collect {
            ui.value = it
        }
    }

    /**
     * The event type follows the sign of delta, and the quantity is its absolute value; -3 becomes
     * a RemoveFromDinnerEvent with quantity 3. dinnerListId is null in Create mode.
     */
    private fun trackChange(item: ProductListItem, delta: Int) {
        val listId = (dinnerMode as? Edit)?.listId
        val payload = ChangeDinnerListEventData(
            builderSessionId = uiModel.builderSessionId,
            productId = item.id,
            quantity = abs(delta),
            dinnerListId = listId,
            dinnerListContext = createDinnerListContext(),
            locationContext = LocationContext("Dinner Builder"),
        )
        analytics.track(if (delta > 0) AddToDinnerEvent(payload) else RemoveFromDinnerEvent(payload))
    }

    /**
     * Reads uiModel at call time, so events tracked after a change carry the updated selection.
     * Each selected item contributes its id and stuck value.
     */
    fun createDinnerListContext(): DinnerListContext {
        val name = uiModel.name
        val listId = when (dinnerMode) {
            is Create -> null
            is Edit -> dinnerMode.listId
        }
        return DinnerListContext(
            uiModel.builderSessionId,
            name,
            listId,
            uiModel.selectedList.map {
                ProductAndQuantity(productId = it.id, quantity = it.stuck)
            },
        )
    }

    // Copy of the list where the item with the same id gets the new stuck
    private fun changeStuck(
        items: List<ProductListItem>,
        item: ProductListItem,
        stuck: Int,
    ): List<ProductListItem> {
        // Every entry sharing the id is changed, not just the first one, and the order is kept.
        val list = items.toMutableList()
        list.replaceAll { if (it.id == item.id) it.copy(stuck = stuck) else it }
        return list
    }

    private fun addToCart(
        items: List<ProductListItem>,
        changeCartAmountService: ChangeCartAmountService,
        listId: Int,
    ) {
        // The chosen quantity is passed in the DTO's stock field, and fromListId ties each cart
        // increase to the created list.
        items.forEach { listItem ->
            changeCartAmountService.increaseQuantity(
                listItem
                    .cartTrackingProduct
                    .toDto(
                        id = listItem.id,
                        title = listItem.title,
                        price = listItem.productPrice.actualPrice,
                        currency = listItem.currency,
                        stock = listItem.stuck,
                    )
                    .copy(fromListId = listId),
            )
        }
    }
}
