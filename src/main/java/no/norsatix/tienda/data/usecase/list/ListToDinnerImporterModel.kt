/*
 * Describes the two states of the list-to-dinner importer screen. One holds the lists to convert
 * with their load-more, error and button state. The other holds only a heading for when there are
 * no lists.
 */
package no.norsatix.tienda.data.usecase.list

import com.belretec.messenger.support.toFixedList
import kotlinx.collections.immutable.ImmutableList
import no.norsatix.tienda.core.ui.model.ListLoadMore
import no.norsatix.tienda.core.ui.model.alert.AlertItem
import no.norsatix.tienda.core.ui.model.product.ShopList

sealed class ListToDinnerImporterModel {
    data class ListsToConvert(
        val lists: ImmutableList<ShopList>,
        val listLoadMore: ListLoadMore?,
        val error: AlertItem?,
        val buttonLoading: Boolean,
        val buttonText: String,
        val titleText: String
    ) : ListToDinnerImporterModel() {
        // The lists followed by the load-more item, when there is a next page
        val listItems = (lists + listOfNotNull(listLoadMore)).toFixedList()
        /**
         * The button shows once at least one Selectable list is marked as added. Lists of other
         * types never count, and an empty list keeps it hidden.
         */
        val showButton = lists.any { (it.type as? ShopList.Type.Selectable)?.isAdded == true }
    }

    data class NoListsToConvert(val titleText: String) : ListToDinnerImporterModel()
}
