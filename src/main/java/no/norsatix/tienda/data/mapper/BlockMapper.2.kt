package no.norsatix.tienda.data.mapper

import com.belretec.messenger.support.ErrorLogger
import no.norsatix.tienda.api.mapParallel
import no.norsatix.tienda.api.model.blocks.BlockDocumentDto
import no.norsatix.tienda.api.model.blocks.BlockItemDto
import no.norsatix.tienda.core.common.ui.extensions.isHorizontal
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.data.repository.cart.ProductCartId

// Maps the document's blocks to UI items, one block at a time, in parallel,
// and then splices the contents of list blocks into the resulting list.
suspend fun BlockDocumentDto.map(
    deepLinkService: DeepLinker,
    resourceHelper: ResourceHelper?,
    cartQuantity: Map<ProductCartId, Int>,
): List<GenericListItem> {
    // A null block list yields an empty result through orEmpty below. The index drives both the
    // first-block flags and the accessibility focus, which only the first mapped block requests.
    return blocks?.mapParallel({ block, index ->
        when (block) {
            is BlockItemDto.AlertDto -> block.mapAlert(deepLinkService)
            is BlockItemDto.BannerCarouselDto -> block.mapBannerList(deepLinkService)
            is BlockItemDto.FlexibleGrid -> block.map(deepLinkService)
            is BlockItemDto.BannerDto -> block.mapBanner(
                deepLinkService = deepLinkService,
                trackingProperties = block.trackingProperties
            )

            is BlockItemDto.ButtonDto -> block.mapButtonComponent(deepLinkService)
            is BlockItemDto.CategoryBannerDto -> block.mapCategoryBanner(deepLinkService)
            is BlockItemDto.ConfirmedSelectionDto -> block.mapConfirmedSelection(deepLinkService)
            is BlockItemDto.HeaderDto -> block.mapHeader(deepLinkService)
            is BlockItemDto.InfoActionDto -> block.mapInfoAction(deepLinkService)
            is BlockItemDto.LandingPageDto -> block.mapLandingPage(deepLinkService)
            is BlockItemDto.ListDto,
            is BlockItemDto.LinkListDto,
            is BlockItemDto.ImageStripLink -> {
                // The horizontal check comes first, so a horizontal ListDto takes this path even
                // when its id is "featured-product-list".
                if (block is BlockItemDto.ListDto && block.isHorizontal()) {
                    block.mapHorizontalListBlockUi(cartQuantity, deepLinkService, index == 0)
                } else if (block.id == "featured-product-list") {
                    // This cast relies on ListDto, LinkListDto and ImageStripLink all being
                    // ListBlock.
                    val blockList = block as BlockItemDto.ListBlock
                    blockList.mapFeaturedProductLists(
                        block.id.orEmpty(),
                        deepLinkService,
                        index == 0,
                        cartQuantity
                    )
                } else {
                    val blockList = block as BlockItemDto.ListBlock
                    blockList.mapListNew(
                        block.id.orEmpty(),
                        cartQuantity,
                        deepLinkService,
                        index == 0
                    )
                }
            }

            is BlockItemDto.OrderTrackerCardDto -> block.mapOrderTrackerCard(deepLinkService, resourceHelper)
            is BlockItemDto.RecipeSuggestionDto -> block.mapRecipeSuggestion()
            is BlockItemDto.TipItemDto -> block.mapTip(deepLinkService)
            is BlockItemDto.ChipGroupDto -> block.mapChips(deepLinkService)
            is BlockItemDto.OrganicIdDto -> block.mapOrganicId()
            is BlockItemDto.CampaignPageHeaderDto -> block.mapCampaignHeader()
            is BlockItemDto.SeparatorImageDto -> block.mapSeparatorImage()
            is BlockItemDto.ProductGridDto -> block.mapProductGrid(cartQuantity)
            is BlockItemDto.InjectedHTMLDto -> block.mapHtml()
            is BlockItemDto.CampaignVideoDto -> block.mapCampaignVideo()
            is BlockItemDto.ArticleTextDto -> block.mapArticleText()
            is BlockItemDto.StaplesDto -> block.mapStaples(deepLinkService, cartQuantity, resourceHelper)
            is BlockItemDto.DiscoverCategoriesDto -> block.mapCategories(deepLinkService)
            is BlockItemDto.RowCarouselBlockDto -> block.mapToUi(deepLinkService, cartQuantity)
            is BlockItemDto.SlotSelectorDto -> block.mapSlotSelector(deepLinkService)
            is BlockItemDto.InfoModalSectionDto -> block.mapInfoModalSection(deepLinkService)
            is BlockItemDto.AccordionDto -> block.mapAccordion(deepLinkService)
            is BlockItemDto.GenericTextDto -> block.mapGenericText()
            is BlockItemDto.HorizontalProductLists -> block.map(cartQuantity)
            is BlockItemDto.OrderGridDto -> block.map(deepLinkService)
            else -> null
        }?.apply { requestAccessibilityFocus = index == 0 }
    }) { block ->
        ErrorLogger.e(Exception("Failed to map block: ${block.id}"))
        // A block that fails to map is logged with its id and mapped to null.
        null
    }
        ?.let { items ->
            // Each list block is replaced in place by its own list items.
            val result = ArrayList<GenericListItem>()
            // The splices go into a copy, so the loop below iterates the unmodified items.
            result.addAll(items)
            // Only one level is flattened: a ListItemUi nested inside listItems stays as it is.
            items.filterIsInstance<BlockItemUi.ListItemUi>().forEach { listItem ->
                val position = result.indexOf(listItem)
                result.removeAt(position)
                // Example: [A, L(x, y), B] becomes [A, x, y, B]. An empty listItems simply removes
                // L.
                result.addAll(position, listItem.listItems)
            }
            result
        }
        .orEmpty()
}
