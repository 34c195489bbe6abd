/*
 * Turns category-related API responses into UI list items. It picks empty-state messages and
 * titles for a few special category ids, flattens block documents into one list, expands product
 * wrappers into headers followed by product rows, and builds discover category cards with
 * navigation targets. Product rows are built through ProductsListUiMapper with the wrapper's
 * tracking data and the cart quantity map, so each row can reflect what is already in the cart.
 */
package no.norsatix.tienda.data.mapper

import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.analytics.events.impression.CategoryViewableData
import no.norsatix.tienda.api.model.blocks.BlockDocumentDto
import no.norsatix.tienda.api.model.categories.CategoryItemsDto
import no.norsatix.tienda.api.model.product.ProductWrapperDto
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.ImageUi
import no.norsatix.tienda.core.ui.model.amount.ProductAmountType
import no.norsatix.tienda.core.ui.model.blocks.BlockImageUi
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.core.ui.model.product.StickyHeader
import no.norsatix.tienda.data.repository.cart.ProductCartId
import no.norsatix.tienda.data.repository.util.BuildHelper
import no.norsatix.tienda.feature.home.model.DiscoverCategoryUi
import no.norsatix.tienda.feature.search.toBrandUiItem

/**
 * Only "new", "discounted" and "recommended" get their own empty-list message; any other id,
 * including an empty one, falls back to the generic empty message.
 */
fun getEmptyCategoryMessage(id: String, resourceHelper: ResourceHelper): String {
    return when (id) {
        "new" -> resourceHelper.getString(R.string.product_list_new_empty)
        "discounted" -> resourceHelper.getString(R.string.product_listings_discounted_empty)
        "recommended" -> resourceHelper.getString(R.string.product_list_yours_empty)
        else -> resourceHelper.getString(R.string.product_listings_empty)
    }
}

fun getTitle(
    resourceHelper: ResourceHelper,
    dtoTitle: String,
    customCategoryUrl: String
): String {
    // The three special urls get a localized title; any other url keeps the title from the
    // response, so "shoes" returns dtoTitle unchanged.
    return when (customCategoryUrl) {
        "new" -> resourceHelper.getString(R.string.product_list_new_title)
        "discounted" -> resourceHelper.getString(R.string.product_listings_discounted_title)
        "recommended" -> resourceHelper.getString(R.string.product_list_yours_title)
        else -> dtoTitle
    }
}

suspend fun BlockDocumentDto.mapBlockToListUi(
    deeplinkService: DeepLinker,
    cartQuantity: Map<ProductCartId, Int>
): List<GenericListItem> {
    // resourceHelper is passed as null, so this block mapping runs without access to string
    // resources.
    val blocks = map(deepLinkService = deeplinkService, resourceHelper = null, cartQuantity = cartQuantity)

    return buildList {
        // ListItemUi entries are flattened and their children are inserted in place, so [banner,
        // list(a, b)] becomes [banner, a, b]; every other block is kept as one item.
        blocks.forEach { uiItem ->
            when (uiItem) {
                is BlockItemUi.ListItemUi -> addAll(uiItem.items)
                else -> add(uiItem)
            }
        }
    }
}

suspend fun ProductWrapperDto.mapCategory(
    deeplinkService: DeepLinker,
    cartQuantity: Map<ProductCartId, Int>
): List<GenericListItem> {
    // Output order is fixed: all groups, then categories, then loose products. The first-header
    // and focus flags below rely on this order.
    val items = ArrayList<GenericListItem>()
    val trackingLocation = this.trackingLocation

    // Each group adds a sticky header and then its products. Only the header at index 0 is marked
    // first, and a null iconUrl gives NoImage.
    groups?.forEachIndexed { index, group ->
        items.add(
            StickyHeader.ProductGroup(
                group.title.orEmpty(),
                index == 0,
                image = group.iconUrl?.let {
                    BlockImageUi.HasImage(ImageUi.Uri(it))
                } ?: BlockImageUi.NoImage
            )
        )
        // A group whose products are null still adds its header, with no rows under it.
        group.products?.let { products ->
            items.addAll(
                products.map { product ->
                    with(ProductsListUiMapper) {
                        product.toProductUiItem(
                            amountType = ProductAmountType.List,
                            cartQuantity = cartQuantity,
                            location = trackingLocation,
                            listName = group.trackingListName,
                            locationId = trackingLocationId,
                            locationType = trackingLocationType,
                            fromSourceName = "Product Category"
                        )
                    }
                }
            )
        }
    }

    categories?.forEachIndexed { index, category ->
        val products = category.products
        // Categories with null or empty products are skipped, header included. The first-header
        // flag is true only when there are no groups, because a group header would already lead
        // the list.
        if (!products.isNullOrEmpty()) {
            // Only the very first header of the list is marked as first
            items.add(category.toBrandUiItem(deeplinkService, groups.isNullOrEmpty() && index == 0))
            items.addAll(
                products.map { product ->
                    with(ProductsListUiMapper) {
                        // Unlike group rows, category rows pass no listName.
                        product.toProductUiItem(
                            amountType = ProductAmountType.List,
                            cartQuantity = cartQuantity,
                            location = trackingLocation,
                            locationId = trackingLocationId,
                            locationType = trackingLocationType,
                            fromSourceName = "Product Category"
                        )
                    }
                }
            )
        }
    }

    // Loose products pass no locationId or locationType. Only the first of them requests
    // accessibility focus, and only when groups and categories are both null or empty.
    products?.let { products ->
        items.addAll(
            products.mapIndexed { index, product ->
                with(ProductsListUiMapper) {
                    product.toProductUiItem(
                        amountType = ProductAmountType.List,
                        cartQuantity = cartQuantity,
                        location = trackingLocation,
                        fromSourceName = "Product Category",
                        requestAccessibilityFocus = groups.isNullOrEmpty() && categories.isNullOrEmpty() && index == 0
                    )
                }
            }
        )
    }

    return items
}

/**
 * Each category becomes a discover card. The target uri is appended to the full host address
 * before it is resolved; when deepLinkService is null or generateNavigation returns null, the
 * target becomes Navigation.Unknown().
 */
suspend fun List<CategoryItemsDto>.mapDiscoverCategoryItems(
    deepLinkService: DeepLinker?
) = map { categoryItemsDto ->
    DiscoverCategoryUi(
        title = categoryItemsDto.title,
        description = categoryItemsDto.description,
        totalItems = categoryItemsDto.totalItems,
        leadingImage = categoryItemsDto.leadingImage?.thumbnail?.url,
        target = deepLinkService?.generateNavigation(
            "${BuildHelper.sharedPreferenceHelper.fullHostAddress}${categoryItemsDto.target.uri}"
        ) ?: Navigation.Unknown(),
        viewableData = CategoryViewableData(
            id = categoryItemsDto.id,
            title = categoryItemsDto.title,
            trackingProperties = categoryItemsDto.trackingProperties
        )
    )
}
