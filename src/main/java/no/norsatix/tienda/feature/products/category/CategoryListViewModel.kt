/*
 * Builds the category list screen state from CategoryListUseCase, which is fed the product param
 * and a selection flow. A Success with no items becomes Empty with the title and a message chosen
 * by the category id; any other Success carries an accessibility announcement. listItems holds the
 * current items so that loadMore can read them directly. loadMore asks the use case for the next
 * page, and for dynamic sections it also passes the ids of the products already shown in that
 * section.
 */
package no.norsatix.tienda.feature.products.category

import androidx.lifecycle.viewModelScope
import no.norsatix.tienda.core.ui.model.UiEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.ProductParam
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.common.viewmodel.getAccessibilityAnnouncementString
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.GenericListUi
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.data.mapper.getEmptyCategoryMessage
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.usecase.category.CategoryListUseCase

class CategoryListViewModel(
    private val categoryListUseCase: CategoryListUseCase,
    private val param: ProductParam,
    private val imageLoader: ImageLoader,
    val resourceHelper: ResourceHelper
) : BaseViewModel<GenericListUi>() {

    private val selected = MutableStateFlow<String?>(null)

    /**
     * Eagerly sharing keeps listItems.value current even with no UI collector, which loadMore
     * relies on; it holds an empty list until the first emission.
     */
    val listItems = listItems { it.listItems }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val dataFlow = dataFlow(
        categoryListUseCase(
            param,
            selected
        ).map { value ->
            when (value) {
                is DataResult.Error -> UiModel.Failed()
                DataResult.Loading -> UiModel.Loading()
                is DataResult.Success -> when {
                    // The Empty state keeps the data as well, so the title and any other fields
                    // remain available to the screen.
                    value.data.listItems.isEmpty() -> UiModel.Empty(
                        value.data.title,
                        getEmptyCategoryMessage(
                            param.id,
                            resourceHelper
                        ),
                        value.data
                    )
                    else -> UiModel.Success(
                        value.data,
                        value.data.listItems.getAccessibilityAnnouncementString()
                    )
                }
            }
        }
    )

    override fun onEvent(event: UiEvent) {
    }

    override fun retry() {
        // Params that are not categories retry through the use case itself; categories re-run the
        // dataFlow wrapper.
        if (param.type != ProductParam.Type.Category) {
            categoryListUseCase.retry()
        } else {
            dataFlow.retry()
        }
    }

    fun loadMore(loadMore: Navigation.Action.LoadMore) {
        viewModelScope.launch {
            if (loadMore.isDynamic) {
                val items = listItems.value
                // The section is found by id; a missing header gives -1, so the range then starts
                // before index 0 and covers everything up to the footer.
                val from = items.indexOfFirst { it is BlockItemUi.ListHeaderUi && it.id == loadMore.id }
                // A missing footer stretches the section to the last item. Example: [Header a, P1,
                // P2, Footer a, Header b, P3] with id a gives from 0 and to 3, so the ids are P1
                // and P2.
                val to = items.indexOfFirst { it is BlockItemUi.ListFooterUi && it.id == loadMore.id }.let {
                    when (it) {
                        -1 -> items.lastIndex
                        else -> it
                    }
                }
                // Ids of the products between the section's header and footer
                val list = listItems.value.mapIndexedNotNull { index, item ->
                    when {
                        // Headers and footers are skipped even when they lie inside the range.
                        item is BlockItemUi.ListHeaderUi || item is BlockItemUi.ListFooterUi -> null
                        // The range is inclusive at both ends, and only products inside it
                        // contribute, with their ids turned into strings.
                        item is ProductListItem && index in from..to -> item.id.toString()
                        else -> null
                    }
                }
                categoryListUseCase.nextPage(
                    loadMore.id,
                    loadMore.url,
                    list
                )
            } else {
                // Non-dynamic sections request the next page without any ids.
                categoryListUseCase.nextPage(
                    loadMore.id,
                    loadMore.url
                )
            }
        }
    }

    /**
     * A null name is sent as an empty string so the map stays String to String.
     */
    override fun setupTraceAttributes(): Map<String, String> =
        mapOf("id" to param.id, "name" to (param.name ?: ""))
}
