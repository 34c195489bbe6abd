/*
 * Builds a category screen's list as a flow of DataResult values. Each collection loads the
 * category once through getListResult, which picks a repository call by ProductParam.Type and
 * wraps the response as a Block or Product result. That one response is mapped again to
 * GenericListUi whenever the cart state emits, so quantities follow the cart, and it is combined
 * with a highlight id that marks one LinkedListItemUi as selected. For types other than Category,
 * pages fetched through nextPage are kept in resultList by footer id and spliced above their
 * ListFooterUi, while retry clears them. An exception thrown upstream ends the flow with
 * DataResult.Error.
 */
package no.norsatix.tienda.data.usecase.category

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

import no.norsatix.tienda.api.model.blocks.BlockDocumentDto
import no.norsatix.tienda.api.model.product.ProductWrapperDto
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.ProductParam
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.GenericListUi
import no.norsatix.tienda.core.ui.model.LinkedListItemUi
import no.norsatix.tienda.core.ui.model.blocks.BlockButtonUi
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.data.mapper.ProductsListUiMapper
import no.norsatix.tienda.data.mapper.getTitle
import no.norsatix.tienda.data.mapper.mapBlockToListUi
import no.norsatix.tienda.data.mapper.mapCategory
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.mapSuccess
import no.norsatix.tienda.data.repository.cart.CartService
import no.norsatix.tienda.data.repository.components.ComponentsRepository
import no.norsatix.tienda.data.repository.product.ProductRepository
import no.norsatix.tienda.feature.search.model.LoadMore

/**
 * Every flow returned from invoke shares the one resultList, so a page loaded through nextPage
 * shows up in each of them until retry clears it.
 */
class CategoryListUseCase(
    private val componentsRepository: ComponentsRepository,
    private val productRepository: ProductRepository,
    private val cartService: CartService,
    private val deeplinkService: DeepLinker,
    private val resourceHelper: ResourceHelper,
) {
    // store loadmore results separately, combine results with list items when they are emitted
    private val resultList = MutableStateFlow<List<LoadMore>>(emptyList())

    /**
     * Cart changes only map the loaded response again and do not fetch it again; a new collection
     * is needed for a fresh load.
     */
    operator fun invoke(
        param: ProductParam,
        highlightFlow: Flow<String?>,
    ): Flow<DataResult<GenericListUi>> = flow {
        // For Category and GenericCategory a failed request throws and reaches catch; the product
        // types instead turn a failed result into an empty Product with a blank title.
        val result = getListResult(param.id, param.type)
        val uiFlow: Flow<GenericListUi> = cartService.cartState.map { cart ->
            val mappingCartQuantity = cart.currentCartQuantity ?: emptyMap()
            val list = when (result) {
                is CategoryResult.Block -> {
                    result.blockDocumentDto.mapBlockToListUi(
                        deeplinkService = deeplinkService,
                        cartQuantity = mappingCartQuantity,
                    )
                }

                is CategoryResult.Product -> {
                    result.productWrapperDto.mapCategory(
                        deeplinkService = deeplinkService,
                        cartQuantity = mappingCartQuantity,
                    )
                }
            }
            GenericListUi(
                title = getTitle(
                    resourceHelper = resourceHelper,
                    dtoTitle = result.title,
                    customCategoryUrl = param.id,
                ),
                listItems = list,
            )
        }

        // combine emits nothing until both highlightFlow and uiFlow have emitted once, then emits
        // again whenever either one changes.
        emitAll(
            combine(highlightFlow, uiFlow) { highlightId, ui ->
                if (ui.listItems.isEmpty()) {
                    ui
                } else {
                    ui.copy(
                        listItems = ui.listItems.map { item ->
                            if (item is LinkedListItemUi) {
                                // With highlightId "42", the item whose id is "42" becomes
                                // selected and every other linked item is cleared; a null
                                // highlight clears them all.
                                item.copy(selected = highlightId == item.id)
                            } else {
                                item
                            }
                        },
                    )
                }
            },
        )
    }
        .flatMapLatest { ui ->
            val listFlow: Flow<List<GenericListItem>> = if (param.type == ProductParam.Type.Category) {
                // Category lists have no load-more pages, so the list passes through unchanged.
                flowOf(ui.listItems)
            } else {
                // Each new ui cancels the previous merge and starts again on resultList, which as
                // a StateFlow emits its current pages at once, so loaded pages survive cart and
                // highlight updates.
                applyLoadMoreToList(ui.listItems, resultList)
            }

            // Only listItems is replaced, so the title from the mapped ui stays the same.
            listFlow.map { listItems -> ui.copy(listItems = listItems) }
        }
        .map<GenericListUi, DataResult<GenericListUi>> { ui -> DataResult.Success(ui) }
        .catch { e -> emit(DataResult.Error(e)) }

    /**
     * The entry is marked loading before the request so the footer can show progress; for an id
     * not seen before, a new entry with this url is created.
     */
    suspend fun nextPage(
        id: String,
        url: String,
        excludedIds: List<String>? = null,
    ): Int {
        updateMoreResult(
            id = id,
            create = { LoadMore(id, true, url, emptyList()) },
            change = { more -> more.copy(isLoading = true) },
        )
        // An exception from this call reaches the caller of nextPage, not the invoke flow.
        val response = componentsRepository.getMoreProducts(url, excludedIds)
        // New results are appended after those from earlier pages, and nextUrl is kept only while
        // the response says more exist, which later hides the footer button.
        updateMoreResult(
            id = id,
            change = { more ->
                more.copy(
                    isLoading = false,
                    nextUrl = if (response.hasMore) response.next else null,
                    items = more.items.toMutableList().apply { addAll(response.results) },
                )
            },
        )
        // The returned value is always 0.
        return 0
    }

    fun retry() {
        // With no pages left, merged lists emit their original items again and footers regain
        // their first buttons.
        resultList.value = emptyList()
    }

    /**
     * Only Category and GenericCategory go through componentsRepository; every other type reads
     * from productRepository and falls back to an empty Product when dataOrNull is null.
     */
    private suspend fun getListResult(id: String, type: ProductParam.Type): CategoryResult {
        return when (type) {
            ProductParam.Type.CustomCategory -> {
                productRepository.getProducts(id)
                    .mapSuccess {
                        CategoryResult.Product(
                            title = it.name ?: "",
                            productWrapperDto = it,
                        )
                    }
                    .dataOrNull
                    ?: CategoryResult.Product("", ProductWrapperDto())
            }

            ProductParam.Type.BrandCategory -> {
                // A non-numeric id makes toInt throw NumberFormatException, which reaches invoke's
                // catch as an error result.
                productRepository.getBrandProducts(id.toInt())
                    .mapSuccess { CategoryResult.Product(title = it.name ?: "", productWrapperDto = it) }
                    .dataOrNull
                    ?: CategoryResult.Product("", ProductWrapperDto())
            }

            ProductParam.Type.MixAndMatch -> {
                // The product detail is turned into a wrapper that holds the promotion's short
                // description as its name and the mix-and-match products as its list.
                productRepository.getProductDetail(id.toInt())
                    .mapSuccess {
                        CategoryResult.Product(
                            title = it.promotion?.descriptionShort ?: "",
                            productWrapperDto = ProductWrapperDto(
                                name = it.promotion?.descriptionShort ?: "",
                                products = it.discountMixAndMatchProducts,
                            ),
                        )
                    }
                    .dataOrNull
                    ?: CategoryResult.Product("", ProductWrapperDto())
            }

            ProductParam.Type.Category,
            ProductParam.Type.GenericCategory,
            -> {
                // getEntireBlocks is true only for GenericCategory.
                val blockDto = componentsRepository.getProductCategoryById(
                    id = id,
                    getEntireBlocks = type == ProductParam.Type.GenericCategory,
                )

                return CategoryResult.Block(blockDto.title ?: "", blockDto)
            }

            else -> {
                productRepository.getProductsByCategoryId(id)
                    .mapSuccess { CategoryResult.Product(title = it.name ?: "", productWrapperDto = it) }
                    .dataOrNull
                    ?: CategoryResult.Product("", ProductWrapperDto())
            }
        }
    }

    /**
     * change is also applied to the result of create, so a new entry gets the same update as an
     * existing one before it is appended.
     */
    private fun updateMoreResult(
        id: String,
        create: () -> LoadMore = { LoadMore(id, false, null, emptyList()) },
        change: (LoadMore) -> LoadMore,
    ) {
        val list = resultList.value.toMutableList()
        // Entries are keyed by id, so a second page for the same footer updates its entry rather
        // than adding another.
        val index = list.indexOfFirst { it.id == id }
        if (index >= 0) {
            list[index] = change(list[index])
        } else {
            list += change(create())
        }
        // A new list is assigned so that resultList, which compares values by equality, sees a
        // change and emits it.
        resultList.value = list
    }

    /**
     * Cart quantities for loaded products are read from cartState.value when mapping, so they
     * refresh only when this flow emits again.
     */
    private fun applyLoadMoreToList(
        items: List<GenericListItem>,
        loadMore: Flow<List<LoadMore>>,
    ): Flow<List<GenericListItem>> {
        // map and merge load more results into the list at their footer items
        return loadMore.map { list ->
            if (list.isEmpty()) {
                // An empty page list leaves the items as they are, without mapping or copying.
                return@map items
            }
            // Only ListFooterUi items whose id matches a LoadMore entry are collected, each with
            // its position in the list.
            val indexes = items.mapIndexedNotNull { index, genericListItem ->
                val item = genericListItem as? BlockItemUi.ListFooterUi ?: return@mapIndexedNotNull null
                if (list.any { it.id == item.id }) {
                    return@mapIndexedNotNull index to item
                }
                null
            }
            if (indexes.isEmpty()) {
                return@map items
            }
            val mutableList = items.toMutableList()
            // Indexes were taken from the unmodified items list: the footers are updated from the last
            // up, so the products put in above one footer never move the footers still to come.
            indexes.asReversed().forEach { (index, item) ->
                // get the matching load more item for the footer
                val loadMoreItem = list.first { it.id == item.id }

                // update the footer ui item state
                val button =
                    when {
                        // A missing or empty nextUrl removes the button, so no further page can be
                        // requested from that footer.
                        loadMoreItem.nextUrl.isNullOrEmpty() -> BlockButtonUi.NoButton
                        else -> (item.button as? BlockButtonUi.ActionButton)?.let { button ->
                            // ensure the navigation includes the next url
                            var navigation = button.action
                            // Only a LoadMore action gets the next url; any other action is kept
                            // as it is.
                            if (navigation is Navigation.Action.LoadMore) {
                                navigation = navigation.copy(url = loadMoreItem.nextUrl)
                            }
                            button.copy(action = navigation)
                        } ?: BlockButtonUi.NoButton
                    }

                // update the footer block in the ui list
                mutableList[index] = item.copy(button = button, isLoading = loadMoreItem.isLoading)

                // add the product items to the ui list
                if (loadMoreItem.items.isNotEmpty()) {
                    // Inserting at the footer's index puts the products right above it: with the
                    // footer at 5 and three products, they fill 5 to 7 and the footer moves to 8.
                    mutableList.addAll(
                        index = index,
                        elements = ProductsListUiMapper.map(
                            productsList = loadMoreItem.items,
                            cartQuantity = cartService.cartState.value.currentCartQuantity ?: emptyMap(),
                        ),
                    )
                }
            }
            mutableList
        }
    }

    /**
     * Both cases carry a title so that invoke can pass it to getTitle without checking which case
     * it holds.
     */
    sealed class CategoryResult {
        abstract val title: String

        data class Block(
            override val title: String,
            val blockDocumentDto: BlockDocumentDto,
        ) : CategoryResult()

        data class Product(
            override val title: String,
            val productWrapperDto: ProductWrapperDto,
        ) : CategoryResult()
    }
}
