package no.norsatix.tienda.data.mapper

import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import no.norsatix.tienda.api.mapParallel
import no.norsatix.tienda.api.model.blocks.BlockItemDto
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.core.ui.model.blocks.GenericTextUiItem
import no.norsatix.tienda.core.ui.model.product.ImageUi
import no.norsatix.tienda.data.repository.cart.ProductCartId

private suspend fun BlockItemDto.ChipGroupDto.mapChips(
    deepLinkService: DeepLinker,
): BlockItemUi.ChipsGroupItemUi = BlockItemUi.ChipsGroupItemUi(
    chips = chips.mapParallel { chip, _ -> chip.mapChip(deepLinkService) },
)

private suspend fun BlockItemDto.ConfirmedSelectionDto.mapConfirmedSelection(
    deepLinkService: DeepLinker,
): BlockItemUi.ConfirmedSelectionBlockItemUi =
    BlockItemUi.ConfirmedSelectionBlockItemUi(
        id = id,
        title = title.orEmpty(),
        description = description.orEmpty(),
        button = button.mapButton(blockId = id, deepLinkService = deepLinkService),
        address = address,
        recipients = recipients,
    )

/**
 * Sublists never request accessibility focus; only the header takes requestAccessibilityFocus.
 */
private suspend fun BlockItemDto.ListBlock.mapFeaturedProductLists(
    id: String,
    deepLinkService: DeepLinker,
    requestAccessibilityFocus: Boolean,
    cartQuantity: Map<ProductCartId, Int>,
): BlockItemUi.FeaturedProductListsUi? {
    // Either a non-blank title or a non-blank description is enough to show the header; blank
    // values become empty strings.
    val showHeader = !title.isNullOrBlank() || !description.isNullOrBlank()
    // Returns null when there are no lists, whether items is null or empty, even if a header or
    // footer would exist.
    return BlockItemUi.FeaturedProductListsUi(
        listId = id,
        header = if (showHeader)
            BlockItemUi.ListHeaderUi(
                id = id,
                title = title.orEmpty(),
                description = description.orEmpty(),
            ).apply { this.requestAccessibilityFocus = requestAccessibilityFocus }
        else
            null,
        lists = items?.map { it.mapShopList(deepLinkService, false, cartQuantity) }?.toImmutableList()
            ?: persistentListOf(),
        footer = if (button != null || showHeader) {
            // The footer also appears when only a header exists; its accessibility label uses the
            // button title, then the block title.
            BlockItemUi.ListFooterUi(
                listId = id,
                button = button.mapButton(id, deepLinkService),
                viewAllA11y = button?.title ?: title.orEmpty(),
            )
        } else {
            null
        },
        title = title.orEmpty(),
    ).takeUnless { it.lists.isEmpty() }
}

private fun BlockItemDto.GenericTextDto.mapGenericText() = GenericTextUiItem(
    id = id,
    ImageUi.NoImageUi.title,
    text = text,
    icon = icon?.mapIcon(),
)

private fun List<BlockItemDto.GenericTextDto>.mapGenericTextList() = map { it.mapGenericText() }

private suspend fun BlockItemDto.HeaderDto.mapHeader(
    deepLinkService: DeepLinker,
): BlockItemUi.HeaderBlockItemUi = BlockItemUi.HeaderBlockItemUi(
    id = id,
    title = title.orEmpty(),
    description = description.orEmpty(),
    button = button.mapButton(blockId = id, deepLinkService = deepLinkService),
)

private suspend fun BlockItemDto.ListDto.mapHorizontalListBlockUi(
    cartQuantity: Map<ProductCartId, Int>,
    deepLinkService: DeepLinker,
    requestAccessibilityFocus: Boolean,
): BlockItemUi.HorizontalListBlockUi {
    // Items request accessibility focus only when the caller asks and the block has neither title
    // nor description, so focus goes to the first item when no heading text exists.
    val isHeaderPartOfA11yFocus = title.isNullOrBlank() && description.isNullOrBlank()
    return BlockItemUi.HorizontalListBlockUi(
        id = id,
        title = title.orEmpty(),
        analyticsId = trackingProperties?.listName,
        items = ArrayList(mapItems(id, cartQuantity, deepLinkService, requestAccessibilityFocus && isHeaderPartOfA11yFocus)),
        button = button.mapButton(blockId = id, deepLinkService = deepLinkService),
    )
}
