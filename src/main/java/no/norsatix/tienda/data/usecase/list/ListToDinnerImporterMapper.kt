/*
 * Turns a possibly null page of shop lists into the importer screen state wrapped in a
 * DataResult.Success. Each list becomes a Selectable ShopList, marked as added when its id is in
 * selectedLists. A next-page link becomes a load-more item, and while mapping, the repository is
 * told to wait for that page. An empty page yields the no-lists state; otherwise the button and
 * title texts are picked by openedFrom.
 */
package no.norsatix.tienda.data.usecase.list

import com.belretec.messenger.support.toFixedList
import no.norsatix.tienda.R
import no.norsatix.tienda.api.model.shoplist.AllShopListDto
import no.norsatix.tienda.api.model.product.CartTrackingProduct
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.ListLoadMore
import no.norsatix.tienda.core.ui.model.product.ShopList
import no.norsatix.tienda.data.mapper.ProductsListUiMapper
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.repository.shoplist.ListMode
import no.norsatix.tienda.data.repository.shoplist.ShopListRepository
import no.norsatix.tienda.feature.shoplist.getShopListDescription

fun AllShopListDto?.mapDataResult(
    resourceHelper: ResourceHelper,
    selectedLists: Set<Int>,
    shopListRepository: ShopListRepository,
    openedFrom: ListMode,
): DataResult<ListToDinnerImporterModel> {
    // A null receiver and null results both give an empty list, which leads to the no-lists branch
    // below. Each image is mapped on its own as a one-element list, so products gets one entry per
    // image, and null images give none.
    val lists = this?.results?.map { list ->
        ShopList(
            id = list.id,
            title = list.title,
            numberOfProductsText = getShopListDescription(resourceHelper, list.numberOfProducts),
            description = list.description,
            products = list
                .images
                ?.map { image -> ProductsListUiMapper.mapImage(listOf(image)) }
                ?: emptyList(),
            type = ShopList.Type.Selectable(list.id, selectedLists.contains(list.id)),
            listMode = openedFrom,
            isAddedCart = false,
            trackingProduct = CartTrackingProduct()
        )
    } ?: emptyList()
    // waitForNextPage is called as a side effect of mapping, and only when next is non-null.
    val listLoadMore = this?.next?.let {
        ListLoadMore(it).also { loadMore ->
            shopListRepository.waitForNextPage(loadMore.loadMore)
        }
    }
    // When no lists came back, any load-more item is not put into the result, although
    // waitForNextPage has already been called for it.
    return if (lists.isEmpty()) {
        DataResult.Success(
            ListToDinnerImporterModel.NoListsToConvert(
                titleText = resourceHelper.getString(R.string.dinners_convert_lists_no_lists_heading),
            )
        )
    } else {
        DataResult.Success(
            ListToDinnerImporterModel.ListsToConvert(
                lists = lists.toFixedList(),
                listLoadMore = listLoadMore,
                error = null,
                buttonLoading = false,
                buttonText = when (openedFrom) {
                    ListMode.DINNER -> resourceHelper.getString(R.string.common_cta_move)
                    ListMode.PRODUCT -> resourceHelper.getString(R.string.dinners_convert_lists_export_to_dinners_cta)
                },
                titleText = when (openedFrom) {
                    ListMode.DINNER -> resourceHelper.getString(R.string.dinners_create_dinner_import_from_lists_page_heading)
                    ListMode.PRODUCT -> resourceHelper.getString(R.string.dinners_convert_lists_export_to_dinners_page_heading)
                }
            )
        )
    }
}
