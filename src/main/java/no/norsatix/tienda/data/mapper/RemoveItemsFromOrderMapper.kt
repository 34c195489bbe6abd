/*
 * Converts an order's removal-eligibility response into the remove-items screen model, and works
 * out from the user's selections how many units are being removed and what they cost. The map step
 * flattens each item group into a header followed by one RemovableItemUiModel per product. Each
 * row starts with selectedQuantity equal to maxQuantity, so nothing is marked for removal until
 * the user lowers a quantity. The calculation helpers read the list back, treating maxQuantity
 * minus selectedQuantity as the units removed and ignoring headers. mapWithError adds a critical
 * alert to an existing model.
 */
package no.norsatix.tienda.data.mapper

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

import no.norsatix.tienda.R
import no.norsatix.tienda.api.model.error.ErrorApiResponseDto
import no.norsatix.tienda.api.model.orders.OrderItemsEligibleForRemovalDto
import no.norsatix.tienda.api.model.orders.OrderedProduct
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.common.ui.util.formatter.PriceFormatter
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.alert.AlertItem
import no.norsatix.tienda.core.ui.model.alert.AlertType
import no.norsatix.tienda.core.ui.model.product.StickyHeader
import no.norsatix.tienda.feature.orderDetails.model.RemovableItemUiModel
import no.norsatix.tienda.feature.orderDetails.model.RemoveItemsUiModel

/**
 * Maps each item id to the units being removed and skips items with nothing removed; a null list
 * gives an empty map. Example: max 5 and selected 2 give id to 3. If two items share an id,
 * associate keeps the later one.
 */
fun List<GenericListItem>?.createIdsAndQuantitiesMap(): Map<Int, Int> = (this ?: emptyList()).filterIsInstance<RemovableItemUiModel>()
    .filter { it.selectedQuantity < it.maxQuantity }
    .associate { it.id to it.maxQuantity - it.selectedQuantity }

/**
 * A selection above maxQuantity counts as zero here, so it never makes the total negative.
 */
fun List<GenericListItem>.calculateCurrentlyRemovingItems(): Int = filterIsInstance<RemovableItemUiModel>()
    .sumOf { if (it.maxQuantity > it.selectedQuantity) it.maxQuantity - it.selectedQuantity else 0 }

fun List<GenericListItem>.calculateAmountToRemove(): String? {
    val amountToRemove = filterIsInstance<RemovableItemUiModel>().sumOf {
        // Example: max 4, selected 1 and unitPrice 12.5 contribute 3 × 12.5 = 37.5.
        if (it.maxQuantity > it.selectedQuantity) (it.maxQuantity - it.selectedQuantity) * it.unitPrice else 0.0
    }
    val formattedAmount = if (amountToRemove > 0) {
        // The total is formatted in the first removable item's currency. A zero total returns null
        // instead of a formatted price.
        PriceFormatter.getPrice(amountToRemove, filterIsInstance<RemovableItemUiModel>().firstOrNull()?.currency)
    } else {
        null
    }

    return formattedAmount
}

fun OrderItemsEligibleForRemovalDto.map(): RemoveItemsUiModel {
    val listItems = itemGroups.flatMap { itemGroup ->
        listOf<GenericListItem>(StickyHeader.ProductGroup(name = itemGroup.name)) +
            itemGroup.items.map { product ->
                val promotionTag = product.promotion?.let { with(ProductsListUiMapper) { it.toTag(product.discount) } }
                // A null uncreditedQuantity gives 0 for both quantities. unitPrice is the gross
                // line amount divided by quantity, and a zero quantity gives 0.0.
                RemovableItemUiModel(
                    id = product.productId,
                    description = product.description,
                    imageUrl = product.productImage,
                    maxQuantity = product.uncreditedQuantity?.toInt() ?: 0,
                    selectedQuantity = product.uncreditedQuantity?.toInt() ?: 0,
                    isRemovable = product.eligibleForRemoval,
                    unitPrice = if (product.quantity > 0) product.grossAmount / product.quantity else 0.0,
                    currency = product.currency,
                    discount = promotionTag.takeIf { product.discount?.isDiscounted == true },
                    tags = (product.labels.mapLabels() +
                        listOfNotNull(product.promotion?.let { with(ProductsListUiMapper) { it.addPromotion(promotionTag, false) } }))
                        .toImmutableList(),
                    quantitySelectionOptions = product.mapQuantitySelectionOptions()
                )
            }
    }.toImmutableList()

    // A total supplied by the server is used when present; otherwise the uncredited quantities of
    // all products are summed.
    val totalItemsToRemove = totalUncreditedQuantity ?: itemGroups
        .flatMap { itemGroup -> itemGroup.items }
        .sumOf { product -> product.uncreditedQuantity?.toInt() ?: 0 }

    return RemoveItemsUiModel(null, null, false, listItems, totalItemsToRemove, 0)
}

fun OrderedProduct.mapQuantitySelectionOptions(): ImmutableList<String> {
    return if (entireQuantityRemovalOnly) {
        // Items that can only be removed as a whole offer just 0 or the full quantity: uncredited
        // 3 gives ["0","3"], and a null quantity leaves only ["0"].
        listOfNotNull(0, uncreditedQuantity?.toInt()).map { it.toString() }.toImmutableList()
    } else {
        (0..(uncreditedQuantity?.toInt() ?: 0)).map { it.toString() }.toImmutableList()
    }
}

fun RemoveItemsUiModel.mapWithError(resourceHelper: ResourceHelper, errorApiResponse: ErrorApiResponseDto?): RemoveItemsUiModel {
    val errorTitle: String
    val errorMessage: String
    // A usable error list must hold exactly two entries, read as title and then message; any other
    // size falls back to the generic strings.
    if (errorApiResponse == null || errorApiResponse.errorList.isNullOrEmpty() || errorApiResponse.errorList.size != 2) {
        // For cases when error message not in the expected format, we show generic error message
        errorTitle = resourceHelper.getString(R.string.common_error_dialog_title)
        errorMessage = resourceHelper.getString(R.string.data_status_generic_fail)
    } else {
        // When error message in the expected format, we show the error message
        errorTitle = errorApiResponse.errorList[0]
        errorMessage = errorApiResponse.errorList[1]
    }

    // Only alertItem changes; copy keeps the list, the totals and the other fields.
    return copy(
        alertItem = AlertItem(
            title = errorTitle,
            description = errorMessage,
            alertType = AlertType.Critical()
        )
    )
}
