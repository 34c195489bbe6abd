package no.norsatix.tienda.data.mapper

import no.norsatix.tienda.api.model.blocks.BlockActionDto
import no.norsatix.tienda.api.model.blocks.BlockActionMethodDto
import no.norsatix.tienda.api.model.blocks.BlockItemDto
import no.norsatix.tienda.api.model.blocks.LinkListItemDto
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.ui.model.ImageUi
import no.norsatix.tienda.core.ui.model.LinkedListItemUi
import no.norsatix.tienda.core.ui.model.blocks.BlockButtonUi
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.core.ui.model.product.ShopList
import no.norsatix.tienda.data.repository.cart.ProductCartId

private suspend fun BlockActionDto?.mapNavigation(
    id: String,
    title: String? = null,
    deepLinkService: DeepLinker? = null,
): Navigation {
    // A missing action or a missing deep linker always yields Navigation.Unknown, whatever the
    // method.
    if (deepLinkService != null && this != null) {
        // Both load-more methods map to LoadMore; isDynamic is true only for LOAD_MORE_DYNAMIC.
        return if (method == BlockActionMethodDto.LOAD_MORE || method == BlockActionMethodDto.LOAD_MORE_DYNAMIC) {
            Navigation.Action.LoadMore(id = id, uri = uri, isDynamic = method == BlockActionMethodDto.LOAD_MORE_DYNAMIC)
        } else if (method == BlockActionMethodDto.REFRESH) {
            Navigation.Action.Refresh(uri = uri, targetBlockId = id)
        } else {
            // Any other method goes through the deep linker. The explicit title wins over the
            // action's own title, and a missing method is treated as MODAL.
            deepLinkService.generateNavigation(
                link = uri,
                title = title ?: this.title.orEmpty(),
                screenName = resolvedPage,
                method = method ?: BlockActionMethodDto.MODAL,
            )
        }
    }

    return Navigation.Unknown()
}

/**
 * Every linked-list row shares this fixed id; its navigation id is the target's title.
 */
private suspend fun LinkListItemDto.mapLinkListItem(deepLinkService: DeepLinker?) = LinkedListItemUi(
    id = "linked-list",
    title = title,
    action = target?.title.orEmpty().let { target.mapNavigation(it, deepLinkService = deepLinkService) },
    subtitle = subtitle,
    pill = pill?.mapPill(),
    leadingIcon = icon.mapIcon(),
)

private suspend fun BlockItemDto.ListBlock.mapListNew(
    id: String,
    cartQuantity: Map<ProductCartId, Int>,
    deepLinkService: DeepLinker?,
    requestAccessibilityFocus: Boolean,
): BlockItemUi.ListItemUi? {

    val title = this.title.orEmpty()
    val description = this.description.orEmpty()
    val banner = this.banner?.mapCategoryBanner(deepLinkService)
    val primaryButton = this.button.mapButton(id, deepLinkService)
    // The list is full width exactly when it has no links.
    val isFullwidth = this.links.isNullOrEmpty()
    val isSponsorLabeled = this.isSponsorLabeled

    // The header is shown when either the title or the description has non-blank text.
    val hasHeader = !(this.title.isNullOrBlank() && this.description.isNullOrBlank())
    val items = mutableListOf<GenericListItem>()
    if (hasHeader) {
        items.add(
            BlockItemUi.ListHeaderUi(
                id = id,
                title = title,
                description = description,
                isFullWidth = isFullwidth,
            ).apply { this.requestAccessibilityFocus = requestAccessibilityFocus },
        )
    }
    // The banner is mapped again for the category banner row inside the list
    this.banner?.mapCategoryBanner(deepLinkService)?.let {
        items.add(BlockItemUi.CategoryBannerItemUi(id = it.id, title = it.title, image = it.image, navigation = it.navigation))
    }
    // Only one row should request accessibility focus, so the items get it only when no header was
    // added to take it.
    val requestItemsAccessibilityFocus = requestAccessibilityFocus && !hasHeader
    val mappedItems = mapItems(
        id = id,
        cartQuantity = cartQuantity,
        deepLinkService = deepLinkService,
        requestAccessibilityFocus = requestItemsAccessibilityFocus,
    )
    items.addAll(mappedItems)
    val hasFooter = when {
        // A block with its own button always gets a footer
        this.button != null -> true
        // With a header, a footer is added only when every mapped item is a product or a shop list
        hasHeader -> mappedItems.all { it is ProductListItem || it is ShopList }
        else -> false
    }
    if (hasFooter) {
        // The footer's accessibility title falls back to the block title when the button has none.
        val buttonTitle = this.button?.title ?: this.title.orEmpty()
        val footerButton = this.button.mapButton(id, deepLinkService)
        items.add(
            BlockItemUi.ListFooterUi(
                id = id,
                button = footerButton,
                isFullWidth = isFullwidth,
                accessibilityTitle = buttonTitle,
            ),
        )
    }

    val result = BlockItemUi.ListItemUi(
        id = id,
        title = title,
        description = description,
        banner = banner,
        primaryButton = primaryButton,
        items = items,
        isFullWidth = isFullwidth,
        isSponsorLabeled = isSponsorLabeled,
    )
    // Returns null only when there is no header, banner, item or footer. A block with a button
    // always has a footer row, so it is never dropped here.
    if (result.items.isEmpty()) {
        return null
    }
    return result
}

private suspend fun BlockItemDto.RepurchaseOrderDto.mapOrder(
    deepLinker: DeepLinker?,
): BlockItemUi.RepurchaseOrderUi {
    // Only an ActionButton gets the DTO's size applied; other button kinds are kept as mapped.
    return BlockItemUi.RepurchaseOrderUi(
        id = id,
        images = images.orEmpty().map { ImageUi.Uri(it.url) },
        title = title,
        description = description,
        orderNumber = orderNumber,
        button = this.button.mapButton(
            id,
            deepLinker,
            clickEventData = trackingProperties.mapToClickEventData(),
        ).let { button ->
            (button as? BlockButtonUi.ActionButton)?.copy(size = this.button.size.getButtonSize()) ?: button
        },
    )
}
