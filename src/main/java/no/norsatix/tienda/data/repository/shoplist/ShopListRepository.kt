package no.norsatix.tienda.data.repository.shoplist

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.analytics.events.context.DinnerListContext
import no.norsatix.tienda.api.base.isSuccess
import no.norsatix.tienda.api.base.mapResultTo
import no.norsatix.tienda.api.endpoint.ShopListApi
import no.norsatix.tienda.api.model.shoplist.AllShopListDto
import no.norsatix.tienda.api.model.shoplist.ShopListBody
import no.norsatix.tienda.api.model.shoplist.ProductBody
import no.norsatix.tienda.api.model.shoplist.ShopListDto
import no.norsatix.tienda.api.model.shoplist.ShopListFilterDto
import no.norsatix.tienda.api.model.shoplist.ShopListSuggestionsDto
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.repository.cart.ChangeCartAmountService
import no.norsatix.tienda.data.repository.user.LoginState
import no.norsatix.tienda.data.repository.util.ApplicationLifeCycleObserver

/**
 * The user's lists of one [listMode] (product lists or dinner lists), paged by page number, and
 * the details of single lists. Both are kept in memory; the lists load on first use and again on
 * [refresh], on a change of user and on each return to the foreground once they have been loaded.
 */
class ShopListRepository(
    private val shopListApi: ShopListApi,
    private val appLifeCycleObserver: ApplicationLifeCycleObserver,
    private val changeCartAmountService: ChangeCartAmountService,
    private val userState: StateFlow<LoginState>,
    private val analyticsHelper: AnalyticsHelper,
    private val listMode: ListMode,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Loading until the first page has been answered; the pages loaded so far after that. */
    private val allLists = MutableStateFlow<DataResult<AllShopListDto>>(DataResult.Loading)

    /** Serialises page loads, so a next page is never appended to a list being reloaded. */
    private val pageMutex = Mutex()

    /** The last page number in [allLists]. */
    private var loadedPage = 0

    private var loadJob: Job? = null
    private var nextPageJob: Job? = null

    private val details = ConcurrentHashMap<Int, MutableStateFlow<DataResult<ShopListDto>>>()

    private val filter = when (listMode) {
        ListMode.DINNER -> ShopListFilterDto.DinnerLists.serverName
        ListMode.PRODUCT -> ShopListFilterDto.ProductLists.serverName
    }

    init {
        // The first values are the state at creation; only later changes reload, and only lists
        // that have been asked for.
        scope.launch {
            userState.map { it.loggedInUser }.distinctUntilChanged().drop(1).collect {
                // Another user's lists
                details.clear()
                if (loadJob != null) refresh()
            }
        }
        scope.launch {
            appLifeCycleObserver.isInForeground.drop(1).filter { it }.collect {
                if (loadJob != null) refresh()
            }
        }
    }

    /**
     * The lists loaded so far, or null when loading them failed. Collecting starts the first load;
     * nothing is emitted while a load runs.
     */
    fun getAllList(): Flow<AllShopListDto?> =
        allLists
            .onStart { loadIfNeeded() }
            .filterNot { it is DataResult.Loading }
            .map { it.dataOrNull }

    /**
     * Reloads the first page; the pages loaded before are dropped when it arrives.
     */
    @Synchronized
    fun refresh() {
        loadJob?.cancel()
        loadJob = scope.launch { loadFirstPage() }
    }

    /**
     * Loads the page after the last one once [loadMore] turns true. A new call replaces the wait
     * of the one before, whose load-more item is gone with the page it belonged to.
     */
    @Synchronized
    fun waitForNextPage(loadMore: MutableStateFlow<Boolean>) {
        nextPageJob?.cancel()
        nextPageJob = scope.launch {
            do {
                loadMore.first { it }
                val loaded = loadNextPage()
                // A failed page can be asked for again.
                if (!loaded) loadMore.value = false
            } while (!loaded)
        }
    }

    /**
     * The list [listId]: the copy in memory if any, then the one loaded now, and any change made
     * to it here afterwards.
     */
    fun getListDetails(listId: Int): Flow<DataResult<ShopListDto>> = channelFlow {
        val detail = detailState(listId)
        launch { getListDetail(listId) }
        detail.collect { send(it) }
    }

    /**
     * Loads the list [listId] and keeps it as its details.
     */
    suspend fun getListDetail(listId: Int): DataResult<ShopListDto> {
        val result = shopListApi.getList(listId).mapResultTo(
            failure = { DataResult.Error(it.toException()) },
        ) { DataResult.Success(it) }
        val detail = detailState(listId)
        // A failed reload keeps the list loaded before.
        if (result is DataResult.Success || detail.value !is DataResult.Success) {
            detail.value = result
        }
        return result
    }

    suspend fun getListSuggestions(listId: Int): DataResult<ShopListSuggestionsDto> =
        shopListApi.getListSuggestions(listId, limit = SUGGESTIONS_LIMIT, offset = 0).mapResultTo(
            failure = { DataResult.Error(it.toException()) },
        ) { DataResult.Success(it) }

    /**
     * Replaces the list [listId] in memory, in its details and among the lists, with what
     * [update] makes of it; a list not in memory is left alone.
     */
    fun updateList(listId: Int, update: (ShopListDto) -> ShopListDto) {
        details[listId]?.update { detail ->
            if (detail is DataResult.Success) DataResult.Success(update(detail.data)) else detail
        }
        allLists.update { lists ->
            if (lists is DataResult.Success) {
                DataResult.Success(
                    lists.data.copy(
                        results = lists.data.results?.map { if (it.id == listId) update(it) else it },
                    ),
                )
            } else {
                lists
            }
        }
    }

    /**
     * Sends the product changes [products] for the list [listId]; the list the server answers
     * with replaces it in memory.
     */
    suspend fun modifyProducts(listId: Int, products: List<ProductBody>): DataResult<ShopListDto> {
        val result = shopListApi.modifyProduct(listId, products).mapResultTo(
            failure = { DataResult.Error(it.toException()) },
        ) { DataResult.Success(it) }
        if (result is DataResult.Success) updateList(listId) { result.data }
        return result
    }

    /**
     * Creates a product list named [title]; when the server answers, the lists are loaded again so
     * it shows among them.
     */
    suspend fun createList(title: String, description: String? = null): DataResult<ShopListDto> {
        val sessionId = UUID.randomUUID().toString()
        val body = ShopListBody(
            title = title,
            shared = true,
            enterpriseUnit = sessionId,
            // A dinner is made with its dinner context, which tells the server it is a dinner list.
            context = DinnerListContext(dinnerBuilderId = sessionId, title = title, products = emptyList())
                .takeIf { listMode == ListMode.DINNER },
            description = description,
        )
        val result = shopListApi.createList(body).mapResultTo(
            failure = { DataResult.Error(it.toException()) },
        ) { DataResult.Success(it) }
        if (result is DataResult.Success) refresh()
        return result
    }

    /**
     * Gives the list [listId] the name [title] and the notes [description]; the list the server
     * answers with replaces it in memory.
     */
    suspend fun renameList(listId: Int, title: String, description: String? = null): DataResult<ShopListDto> {
        val sessionId = UUID.randomUUID().toString()
        val body = ShopListBody(
            title = title,
            shared = true,
            enterpriseUnit = sessionId,
            context = DinnerListContext(
                dinnerBuilderId = sessionId,
                title = title,
                listId = listId,
                products = emptyList(),
            ).takeIf { listMode == ListMode.DINNER },
            description = description,
        )
        val result = shopListApi.updateList(listId, body).mapResultTo(
            failure = { DataResult.Error(it.toException()) },
        ) { DataResult.Success(it) }
        if (result is DataResult.Success) {
            updateList(listId) { list -> list.copy(title = result.data.title, description = result.data.description) }
        }
        return result
    }

    /**
     * Deletes the list [listId]; when the server confirms, it is also removed from memory.
     */
    suspend fun deleteList(listId: Int): Boolean {
        val deleted = shopListApi.deleteList(listId).isSuccess()
        if (deleted) {
            details.remove(listId)
            allLists.update { lists ->
                if (lists is DataResult.Success) {
                    DataResult.Success(lists.data.copy(results = lists.data.results?.filterNot { it.id == listId }))
                } else {
                    lists
                }
            }
        }
        return deleted
    }

    private fun detailState(listId: Int): MutableStateFlow<DataResult<ShopListDto>> =
        details.getOrPut(listId) { MutableStateFlow(DataResult.Loading) }

    /**
     * Starts the first load, unless the lists are loaded or loading. After a failure the state is
     * set back to loading at once, so a new collector waits for the new answer.
     */
    @Synchronized
    private fun loadIfNeeded() {
        if (allLists.value is DataResult.Success || loadJob?.isActive == true) return
        allLists.value = DataResult.Loading
        loadJob = scope.launch { loadFirstPage() }
    }

    private suspend fun loadFirstPage() {
        pageMutex.withLock {
            val result = shopListApi.getAllLists(page = 1, filter = filter).mapResultTo(
                failure = { DataResult.Error(it.toException()) },
            ) { DataResult.Success(it) }
            if (result is DataResult.Success) loadedPage = 1
            allLists.value = result
        }
    }

    /**
     * Appends the next page to the lists; false when it could not be loaded.
     */
    private suspend fun loadNextPage(): Boolean = pageMutex.withLock {
        val current = (allLists.value as? DataResult.Success)?.data ?: return@withLock false
        // Nothing more to load counts as done.
        if (current.next == null) return@withLock true
        val page = loadedPage + 1
        shopListApi.getAllLists(page = page, filter = filter).mapResultTo(
            failure = { false },
        ) { nextPage ->
            loadedPage = page
            allLists.value = DataResult.Success(
                AllShopListDto(
                    results = current.results.orEmpty() + nextPage.results.orEmpty(),
                    next = nextPage.next,
                ),
            )
            true
        }
    }

    private companion object {
        /** As many images as the empty list shows in a row. */
        const val SUGGESTIONS_LIMIT = 3
    }
}
