/*
 * Turns server-driven block documents into the flat list of UI items that the app's screens
 * render. The public map entry point sends each block, in parallel, to a mapper chosen by its DTO
 * subtype, then splices the contents of list blocks into the surrounding list. Most mappers share
 * a few helpers. mapButton and mapNavigation turn targets into Navigation values through the
 * DeepLinker; mapImage, mapIcon and mapPill translate visual enums; mapToClickEventData and
 * mapToBannerClickEvent build analytics payloads from tracking properties. With no DeepLinker,
 * buttons become NoButton and navigations become Unknown. Cart quantities are passed down to
 * product and shop-list mapping, where isListInCart reads them.
 */
package no.norsatix.tienda.data.mapper

import com.ramcosta.composedestinations.generated.destinations.RecipeDetailDestination
import com.ramcosta.composedestinations.generated.destinations.RecurringSlotsDestination
import com.ramcosta.composedestinations.generated.destinations.ShopListDetailDestination
import com.ramcosta.composedestinations.generated.destinations.ShoppingListsDestination
import androidx.annotation.StringRes
import com.belretec.messenger.support.RegularDeliveryDirections
import com.belretec.messenger.support.concatNullable
import com.belretec.messenger.support.uT0
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import no.norsatix.tienda.R
import no.norsatix.tienda.analytics.events.clicks.BannerClickEvent
import no.norsatix.tienda.analytics.events.context.DisplayBannerContext
import no.norsatix.tienda.analytics.events.context.LocationContext
import no.norsatix.tienda.analytics.events.model.ClickEventData
import no.norsatix.tienda.api.mapParallel
import no.norsatix.tienda.api.model.CardDto
import no.norsatix.tienda.api.model.CartVariantDto
import no.norsatix.tienda.api.model.blocks.AlertVariantDto
import no.norsatix.tienda.api.model.blocks.BlockActionDto
import no.norsatix.tienda.api.model.blocks.BlockActionMethodDto
import no.norsatix.tienda.api.model.blocks.BlockButtonDto
import no.norsatix.tienda.api.model.blocks.BlockDocumentDto
import no.norsatix.tienda.api.model.blocks.BlockIconDto
import no.norsatix.tienda.api.model.blocks.BlockIconVariantDto
import no.norsatix.tienda.api.model.blocks.BlockImageDto
import no.norsatix.tienda.api.model.blocks.BlockItemDto
import no.norsatix.tienda.api.model.blocks.BlockSizeDto
import no.norsatix.tienda.api.model.blocks.CarouselBackgroundColorDto
import no.norsatix.tienda.api.model.blocks.LinkListItemDto
import no.norsatix.tienda.api.model.blocks.ListItemDto
import no.norsatix.tienda.api.model.blocks.PillDto
import no.norsatix.tienda.api.model.blocks.PillSizeDto
import no.norsatix.tienda.api.model.blocks.PillVariantDto
import no.norsatix.tienda.api.model.blocks.TipVariantDto
import no.norsatix.tienda.api.model.blocks.TrackingPropertiesDto
import no.norsatix.tienda.api.model.orders.OrderTrackProgressDto
import no.norsatix.tienda.api.model.orders.ProgressStatusDto
import no.norsatix.tienda.api.model.orders.ProgressVariantDto
import no.norsatix.tienda.api.model.product.CartTrackingProduct
import no.norsatix.tienda.api.model.product.PromotionDto
import no.norsatix.tienda.api.model.recipe.RecipeDifficultyDto
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.RecipeDetail
import no.norsatix.tienda.app.navigation.model.ShopListParam
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.CardType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonSize
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillSize
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillVariant
import no.norsatix.tienda.core.common.ui.extensions.isHorizontal
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.deeplink.model.DeeplinkPath
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.LinkedListItemUi
import no.norsatix.tienda.core.ui.model.LinkedListTextStyleVariant
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.PillUi
import no.norsatix.tienda.core.ui.model.alert.AlertActionButton
import no.norsatix.tienda.core.ui.model.alert.AlertItem
import no.norsatix.tienda.core.ui.model.alert.AlertType
import no.norsatix.tienda.core.ui.model.amount.ProductAmountType
import no.norsatix.tienda.core.ui.model.blocks.BackgroundVariantUi
import no.norsatix.tienda.core.ui.model.blocks.BannerItemType
import no.norsatix.tienda.core.ui.model.blocks.BlockButtonUi
import no.norsatix.tienda.core.ui.model.blocks.BlockIconUi
import no.norsatix.tienda.core.ui.model.blocks.BlockIconVariant
import no.norsatix.tienda.core.ui.model.blocks.BlockImageUi
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.core.ui.model.blocks.BlockSizeUi
import no.norsatix.tienda.core.ui.model.blocks.GenericTextUiItem
import no.norsatix.tienda.core.ui.model.blocks.PromotionUi
import no.norsatix.tienda.core.ui.model.concepticons.ConceptIconsUiModel
import no.norsatix.tienda.core.ui.model.ordertracker.OrderTrackProgressUi
import no.norsatix.tienda.core.ui.model.ordertracker.ProgressStatus
import no.norsatix.tienda.core.ui.model.ordertracker.ProgressVariant
import no.norsatix.tienda.core.ui.model.product.Category
import no.norsatix.tienda.core.ui.model.product.ImageUi
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.core.ui.model.product.ShopList
import no.norsatix.tienda.data.mapper.ProductsListUiMapper.toProductUiItem
import no.norsatix.tienda.data.repository.cart.ProductCartId
import no.norsatix.tienda.data.repository.cart.isListInCart
import no.norsatix.tienda.data.repository.shoplist.ListMode
import no.norsatix.tienda.data.repository.util.BuildHelper
import no.norsatix.tienda.feature.recipe.model.ChipUiItem
import no.norsatix.tienda.feature.recurringSlotReservation.components.OptionAction
import timber.log.Timber

/**
 * A null card or a null variant falls back to ELEVATED. The when lists every CartVariantDto
 * constant with no else, so a new constant will not compile until it gets a branch here.
 */
fun CardDto?.getCardVariant(): CardType =
    when (this?.variant ?: CartVariantDto.ELEVATED) {
        CartVariantDto.ELEVATED -> CardType.ELEVATED
        CartVariantDto.FILLEDWITHBORDER -> CardType.FILL_WITH_BORDER
        CartVariantDto.FILLED -> CardType.FILLED
        CartVariantDto.DASHED -> CardType.DASHED
    }

/**
 * Every value other than the three named sizes, including null, maps to FLEXIBLE. Only mapOrder
 * uses this, to resize an action button.
 */
private fun BlockButtonDto.ButtonSizeDto?.getButtonSize(): KButtonSize =
    when (this) {
        BlockButtonDto.ButtonSizeDto.SMALL -> KButtonSize.SMALL
        BlockButtonDto.ButtonSizeDto.MEDIUM -> KButtonSize.MEDIUM
        BlockButtonDto.ButtonSizeDto.LARGE -> KButtonSize.LARGE
        else -> KButtonSize.FLEXIBLE
    }

/**
 * Returns false only for the two recurring-slot page types that menuItems turns into menu actions.
 * Every other link counts as a navigable row, including one with a null target or unresolved page.
 * mapOrderTrackerCard splits links with this predicate, so its two types must match the branches
 * in menuItems.
 */
private fun isLink(link: LinkListItemDto): Boolean =
    when (link.target?.resolvedPage?.type) {
        DeeplinkPath.CHANGE_RECURRING_SLOT_RESERVATION,
        DeeplinkPath.CANCEL_RECURRING_SLOT_RESERVATION_CONFIRMATION,
        -> false
        else -> true
    }

// Maps the document's blocks to UI items, one block at a time, in parallel,
// and then splices the contents of list blocks into the resulting list.
suspend fun BlockDocumentDto.map(
    deepLinkService: DeepLinker,
    resourceHelper: ResourceHelper?,
    cartQuantity: Map<ProductCartId, Int>,
): List<GenericListItem> {
    // The index is the block's position in the document. After mapping, every non-null item gets
    // requestAccessibilityFocus set from it, which overrides whatever the mapper set: only block
    // 0's item ends up true. The result holds only non-null items, so blocks mapped to null are
    // absent. A null blocks list yields an empty result through orEmpty.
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
                // Horizontal ListDto blocks are checked first. A horizontal list whose id is
                // featured-product-list therefore takes the horizontal path, not the featured one.
                if (block is BlockItemDto.ListDto && block.isHorizontal()) {
                    block.mapHorizontalListBlockUi(cartQuantity, deepLinkService, index == 0)
                } else if (block.id == "featured-product-list") {
                    val blockList = block as BlockItemDto.ListBlock
                    blockList.mapFeaturedProductLists(
                        block.id.orEmpty(),
                        deepLinkService,
                        index == 0,
                        cartQuantity
                    )
                } else {
                    // mapListNew returns null when the list ends up with no rows, so that block is
                    // dropped from the result.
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
        Timber.e(Exception("Failed to map block: ${block.id}"))
        // A block whose mapping fails is logged with its id and yields null, so one bad block does
        // not stop the rest of the document from mapping.
        null
    }
        ?.let { items ->
            // Each list block is replaced in place by its own list items.
            val result = ArrayList<GenericListItem>()
            // The copy is edited in place while the loop walks the filtered snapshot of the
            // original items. Rows inserted by splicing are therefore never spliced again.
            result.addAll(items)
            // Example: [A, L(x, y), B] becomes [A, x, y, B]. indexOf matches by equality, and each
            // removal takes the first match. With two equal list items, the second pass finds the
            // one still left. Only the list's items survive; its banner, primaryButton and other
            // fields are not carried into the flat list.
            items.filterIsInstance<BlockItemUi.ListItemUi>().forEach { listItem ->
                val position = result.indexOf(listItem)
                // The removal must come before the insertion at the same position, so the children
                // take the list item's slot in order.
                result.removeAt(position)
                result.addAll(position, listItem.items)
            }
            result
        }
        .orEmpty()
}

/**
 * Also used for the order tracker card's callout. There, only the inner alert is kept.
 */
internal suspend fun BlockItemDto.AlertDto.mapAlert(deepLinkService: DeepLinker): BlockItemUi.AlertBlockItemUi {
    // Only an ActionButton becomes an AlertActionButton. NoButton, which mapButton returns when
    // the button or the deep linker is missing, becomes null, and every AlertType below receives
    // that null.
    val button = button.mapButton(id, deepLinkService).let {
        when (it) {
            is BlockButtonUi.ActionButton -> AlertActionButton(it.title, it.action)
            else -> null
        }
    }
    // Exhaustive over AlertVariantDto with no else, so every alert variant must map to an
    // AlertType here.
    val type = when (variant) {
        AlertVariantDto.CRITICAL -> AlertType.Critical(button)
        AlertVariantDto.INFO -> AlertType.Information(button)
        AlertVariantDto.SPOTLIGHT -> AlertType.Spotlight(button)
        AlertVariantDto.WARNING -> AlertType.Warning(button)
        AlertVariantDto.SUCCESS -> AlertType.Success(button)
    }
    // The close icon is shown only when dismissUrl has non-blank text. The same URL is kept on the
    // item for the dismiss call.
    val alertItem =
        AlertItem(
            title = title,
            description = description.orEmpty(),
            alertType = type,
            hasCloseIcon = !dismissUrl.isNullOrBlank(),
            dismissUrl = dismissUrl,
            hideIcon = hideIcon,
        )
    return BlockItemUi.AlertBlockItemUi(
        id = id,
        alert = alertItem,
    )
}

/**
 * Same HtmlContentUi shape as injected HTML and campaign video blocks. The title comes from
 * ImageUi.NoImageUi.title with orEmpty, as in those mappers.
 */
private fun BlockItemDto.ArticleTextDto.mapArticleText(): BlockItemUi.HtmlContentUi =
    BlockItemUi.HtmlContentUi(
        id = id.orEmpty(),
        title = ImageUi.NoImageUi.title.orEmpty(),
        // Lead and secondary text joined into one HTML value
        content = lead.concatNullable(secondary),
    )

/**
 * Defaults let one mapper serve plain banners, carousel banners and flexible grids. With no
 * deepLinkService, the button is NoButton and navigation is Unknown. size is set only when
 * bannerSize is given. type is passed both to the click event and, positionally, to the item.
 */
private suspend fun BlockItemDto.BannerDto.mapBanner(
    deepLinkService: DeepLinker? = null,
    bannerSize: BlockSizeDto? = null,
    trackingProperties: TrackingPropertiesDto? = null,
    type: BlockItemUi.BannerItemUi.Type = BlockItemUi.BannerItemUi.Type.General,
): BlockItemUi.BannerItemUi =
    BlockItemUi.BannerItemUi(
        id = id,
        title = title.orEmpty(),
        description = description.orEmpty(),
        button = button.mapButton(id, deepLinkService),
        image = image.mapImage(),
        navigation = target.mapNavigation(id, deepLinkService = deepLinkService),
        bannerClickEvent = trackingProperties.mapToBannerClickEvent(bannerId, type),
        size = bannerSize?.let { BlockSizeUi(it.height, it.width) },
        isSponsorLabeled = isSponsorLabeled,
        promotion = promotion?.mapPromotion(),
        type,
    )

/**
 * Every banner in the carousel gets the carousel's bannerSize but its own trackingProperties. Type
 * Carousel sets carouselContent to true in each banner's click event.
 */
private suspend fun BlockItemDto.BannerCarouselDto.mapBannerList(deepLinkService: DeepLinker): BlockItemUi.HorizontalListBlockUi =
    BlockItemUi.HorizontalListBlockUi(
        id.orEmpty(),
        title.orEmpty(),
        items = banners.mapParallel({ banner, _ ->
            banner.mapBanner(deepLinkService, bannerSize, banner.trackingProperties, BlockItemUi.BannerItemUi.Type.Carousel)
        }),
    )

/**
 * The accordion's navigation uses the target's own title, or an empty string, as the id passed to
 * mapNavigation. content is mapped without the deep linker, so generic text rows carry no
 * navigation.
 */
private suspend fun BlockItemDto.AccordionDto.mapAccordion(deepLinkService: DeepLinker): BlockItemUi.AccordionUi =
    BlockItemUi.AccordionUi(
        ImageUi.NoImageUi.title,
        id = id,
        headerText = header,
        icon = icon.mapIcon(),
        content = content.mapGenericTextList(),
        variant = card?.getCardVariant(),
        target = target?.mapNavigation(target.title.orEmpty(), deepLinkService = deepLinkService),
    )

/**
 * Public helper that most block mappers use for their buttons. It returns NoButton when either the
 * DTO or the deep linker is null; only an ActionButton carries a title, a navigation and a style.
 */
suspend fun BlockButtonDto?.mapButton(
    id: String,
    deepLinkService: DeepLinker? = null,
    clickEventData: ClickEventData? = null,
): BlockButtonUi {
    if (deepLinkService == null || this == null) {
        return BlockButtonUi.NoButton
    }
    // The id becomes the id of a LoadMore or Refresh action. No title is passed here, so deep-link
    // navigation uses the target's own title.
    return BlockButtonUi.ActionButton(
        title = title,
        action = target.mapNavigation(id = id, deepLinkService = deepLinkService),
        type = when (style) {
            // PRIMARY, TERTIARY, CRITICAL and CRITICAL_SECONDARY map one-to-one. Any other style,
            // including null, renders as SECONDARY.
            BlockButtonDto.ButtonStyleDto.PRIMARY -> KButtonType.PRIMARY
            BlockButtonDto.ButtonStyleDto.TERTIARY -> KButtonType.TERTIARY
            BlockButtonDto.ButtonStyleDto.CRITICAL -> KButtonType.CRITICAL
            BlockButtonDto.ButtonStyleDto.CRITICAL_SECONDARY -> KButtonType.CRITICAL_SECONDARY
            else -> KButtonType.SECONDARY
        },
        clickEventData = clickEventData,
    )
}

/**
 * Returns null, so the block is dropped, whenever mapButton yields NoButton, that is when the DTO
 * has no button or no deep linker is given.
 */
private suspend fun BlockItemDto.ButtonDto.mapButtonComponent(
    deepLinkService: DeepLinker?,
): BlockItemUi.ButtonUi? {
    // Only action buttons produce a button component
    return (button.mapButton(id = id, deepLinkService = deepLinkService) as? BlockButtonUi.ActionButton)
        ?.let { BlockItemUi.ButtonUi(button = it) }
}

/**
 * A campaign header and a separator image both map to SingleImageUiItem. Here the trailing
 * positional flag is set to true, while the separator mapper leaves it unset.
 */
private fun BlockItemDto.CampaignPageHeaderDto.mapCampaignHeader(): BlockItemUi.SingleImageUiItem {
    return BlockItemUi.SingleImageUiItem(
        id = id,
        title = title.orEmpty(),
        imageUrl = imageUrl.orEmpty(),
        true,
    )
}

/**
 * The video is embedded as an iframe built from youtubeId and carried in the same HtmlContentUi
 * type as injected HTML.
 */
private fun BlockItemDto.CampaignVideoDto.mapCampaignVideo(): BlockItemUi.HtmlContentUi {
    return BlockItemUi.HtmlContentUi(
        id = id.orEmpty(),
        title = ImageUi.NoImageUi.title.orEmpty(),
        content = """<iframe src="https://www.youtube.com/embed/$youtubeId"></iframe>""",
        true,
    )
}

/**
 * Category items are mapped by mapDiscoverCategoryItems with the same optional deep linker. Null
 * title becomes an empty string.
 */
private suspend fun BlockItemDto.DiscoverCategoriesDto.mapCategories(
    deepLinkService: DeepLinker?,
): BlockItemUi.DiscoverCategoriesUiItem {
    return BlockItemUi.DiscoverCategoriesUiItem(
        id = id,
        title = title.orEmpty(),
        items = items.mapDiscoverCategoryItems(deepLinkService),
    )
}

/**
 * Public, also used by mapItems for image-strip-link rows. data.id must be a decimal integer
 * string: toInt throws NumberFormatException otherwise. The description prefers totalItemText and
 * falls back to the description or an empty string.
 */
suspend fun ListItemDto.mapCategory(
    deepLinkService: DeepLinker?,
    requestAccessibilityFocus: Boolean,
): Category {
    // Each image is wrapped in its own one-element list for mapImage, so images holds one mapped
    // entry per source image. A null image list gives an empty list.
    return Category(
        id = data.id.toInt(),
        requestAccessibilityFocus = requestAccessibilityFocus,
        title = data.title,
        description = data.totalItemText ?: data.description.orEmpty(),
        images = data.images?.map { ProductsListUiMapper.mapImage(listOf(it)) } ?: emptyList(),
        navigation = data.target.mapNavigation(data.id, data.title, deepLinkService),
        clickEventData = data.trackingProperties.mapToClickEventData(),
    )
}

/**
 * Used both for category banner blocks and for the banner on list blocks. The description is
 * always empty, there is never a button, and size and promotion are passed positionally as null.
 */
suspend fun BlockItemDto.CategoryBannerDto.mapCategoryBanner(
    deepLinkService: DeepLinker? = null,
    type: BannerItemType = BlockItemUi.BannerItemUi.Type.Category,
): BlockItemUi.BannerItemUi {
    return BlockItemUi.BannerItemUi(
        id = id,
        title = title.orEmpty(),
        description = "",
        button = BlockButtonUi.NoButton,
        image = image.mapImage(),
        navigation = target.mapNavigation(id = id, deepLinkService = deepLinkService),
        bannerClickEvent = trackingProperties.mapToBannerClickEvent(bannerId, type),
        null,
        isSponsorLabeled = isSponsorLabeled,
        null,
        type = type,
    )
}

/**
 * A null id or title becomes an empty string before it is used for the chip and its navigation.
 * The image is set only when imageUri is present.
 */
private suspend fun BlockItemDto.ChipDto.mapChip(deepLinkService: DeepLinker?): ChipUiItem {
    return ChipUiItem(
        id = id.orEmpty(),
        name = title.orEmpty(),
        navigation = target.mapNavigation(id = id.orEmpty(), title = title, deepLinkService =  deepLinkService),
        clickEventData = trackingProperties.mapToClickEventData(),
        imageUi = imageUri?.let { no.norsatix.tienda.core.ui.model.ImageUi.Uri(it) },
    )
}

/**
 * Chips map in parallel, and index is unused. Also reused by mapStaples for its chip group.
 */
private suspend fun BlockItemDto.ChipGroupDto.mapChips(
    deepLinkService: DeepLinker,
): BlockItemUi.ChipsGroupItemUi = BlockItemUi.ChipsGroupItemUi(
    chips = chips.mapParallel { chip, _ -> chip.mapChip(deepLinkService) },
)

/**
 * address and recipients pass through unchanged. Only the title, description and button are
 * normalised.
 */
private suspend fun BlockItemDto.ConfirmedSelectionDto.mapConfirmedSelection(
    deepLinkService: DeepLinker,
): BlockItemUi.ConfirmedSelectionBlockItemUi =
    BlockItemUi.ConfirmedSelectionBlockItemUi(
        id = id,
        title = title.orEmpty(),
        description = description.orEmpty(),
        button = button.mapButton(id = id, deepLinkService = deepLinkService),
        address = address,
        recipients = recipients,
    )

/**
 * Returns null when the block has no shop lists, so the whole block is dropped even if it has a
 * header or button. Example: title "Weekly" with no items gives null.
 */
private suspend fun BlockItemDto.ListBlock.mapFeaturedProductLists(
    id: String,
    deepLinkService: DeepLinker,
    requestAccessibilityFocus: Boolean,
    cartQuantity: Map<ProductCartId, Int>,
): BlockItemUi.FeaturedProductListsUi? {
    // The header exists only when the title or the description has non-blank text. The same flag
    // also forces a footer below.
    val showHeader = !title.isNullOrBlank() || !description.isNullOrBlank()
    // Only the header receives the first-block focus flag. Every shop list is mapped with focus
    // false.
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
            // The footer is added when there is a button or a header. With no button its button is
            // NoButton, and the accessibility title falls back to the block title.
            BlockItemUi.ListFooterUi(
                id = id,
                button = button.mapButton(id, deepLinkService),
                accessibilityTitle = button?.title ?: title.orEmpty(),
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
    button = button.mapButton(id = id, deepLinkService = deepLinkService),
)

/**
 * A horizontal list renders its own title, so it builds no ListHeaderUi.
 */
private suspend fun BlockItemDto.ListDto.mapHorizontalListBlockUi(
    cartQuantity: Map<ProductCartId, Int>,
    deepLinkService: DeepLinker,
    requestAccessibilityFocus: Boolean,
): BlockItemUi.HorizontalListBlockUi {
    // True only when the title and description are both blank. Focus can then go to the first
    // item, because there is no visible heading. Example: block 0 titled "Deals" passes false
    // down, so no item requests focus.
    val isHeaderPartOfA11yFocus = title.isNullOrBlank() && description.isNullOrBlank()
    // analyticsId comes from the tracking list name and is null without tracking properties. Items
    // are copied into a new ArrayList.
    return BlockItemUi.HorizontalListBlockUi(
        id = id,
        title = title.orEmpty(),
        analyticsId = trackingProperties?.listName,
        items = ArrayList(mapItems(id, cartQuantity, deepLinkService, requestAccessibilityFocus && isHeaderPartOfA11yFocus)),
        button = button.mapButton(id = id, deepLinkService = deepLinkService),
    )
}

/**
 * The HTML string is passed through as given. Null id and title become empty strings.
 */
private fun BlockItemDto.InjectedHTMLDto.mapHtml(): BlockItemUi.HtmlContentUi {
    return BlockItemUi.HtmlContentUi(
        id = id ?: "",
        title = ImageUi.NoImageUi.title ?: "",
        content = html,
    )
}

/**
 * Internal so other mappers can share it. A null DTO returns null rather than a placeholder icon.
 */
internal fun BlockIconDto?.mapIcon(): BlockIconUi? {
    return this?.let {
        BlockIconUi(
            uri = no.norsatix.tienda.core.ui.model.ImageUi.Uri(it.url),
            variant = when (it.variant) {
                BlockIconVariantDto.DEFAULT -> BlockIconVariant.Default
                BlockIconVariantDto.SUBDUED -> BlockIconVariant.Subdued
                BlockIconVariantDto.DISABLED -> BlockIconVariant.Disabled
                BlockIconVariantDto.WARNING -> BlockIconVariant.Warning
                BlockIconVariantDto.INFO -> BlockIconVariant.Info
                BlockIconVariantDto.SUCCESS -> BlockIconVariant.Success
                BlockIconVariantDto.CRITICAL -> BlockIconVariant.Critical
                BlockIconVariantDto.SPOTLIGHT -> BlockIconVariant.Spotlight
            },
        )
    }
}

/**
 * NoImage is returned both for a null DTO and for a DTO without a uri. Callers never receive null.
 */
private fun BlockImageDto?.mapImage(): BlockImageUi {
    return this?.let {
        it.uri?.let { uri ->
            BlockImageUi.HasImage(no.norsatix.tienda.core.ui.model.ImageUi.Uri(uri))
        } ?: BlockImageUi.NoImage
    } ?: BlockImageUi.NoImage
}

/**
 * Fallback used when a link has no icon of its own. The image uri is shown with the Default icon
 * variant, and a missing uri gives null.
 */
private fun BlockImageDto?.mapImageToIcon(): BlockIconUi? {
    return this?.uri?.let { uri ->
        BlockIconUi(uri = no.norsatix.tienda.core.ui.model.ImageUi.Uri(uri), variant = BlockIconVariant.Default)
    }
}

/**
 * Null title, subtitle and description become empty strings. The button goes through mapButton
 * with the block id.
 */
private suspend fun BlockItemDto.InfoActionDto.mapInfoAction(
    deepLinkService: DeepLinker,
): BlockItemUi.InfoActionItemUi {
    return BlockItemUi.InfoActionItemUi(
        id = id,
        title = title ?: "",
        subtitle = subtitle ?: "",
        description = description ?: "",
        image = image.mapImage(),
        button = button.mapButton(id, deepLinkService),
    )
}

/**
 * Each header section's items are accordion DTOs, mapped in order by the
 * List<AccordionDto>.mapItems overload below.
 */
private suspend fun BlockItemDto.InfoModalSectionDto.mapInfoModalSection(
    deepLinkService: DeepLinker,
): BlockItemUi.InfoModalSectionUi {
    return BlockItemUi.InfoModalSectionUi(
        title = ImageUi.NoImageUi.title ?: "",
        id = id,
        header = header,
        items = items.mapItems(deepLinkService),
    )
}

/**
 * Reads exactly one source: products if any, else items, else links, else nothing. Example: a
 * block with both products and links shows only its products. Each row from items or links may
 * request focus only at index 0 and only when requestAccessibilityFocus is true.
 */
private suspend fun BlockItemDto.ListBlock.mapItems(
    blockId: String,
    cartQuantity: Map<ProductCartId, Int>,
    deepLinkService: DeepLinker?,
    requestAccessibilityFocus: Boolean = false,
): List<GenericListItem> {
    return when {
        !products.isNullOrEmpty() -> {
            // A null isProductTile means the product list is not shown as tiles.
            val isTilelistStylePlp = this.isProductTile ?: false
            ProductsListUiMapper.map(
                productsList = products!!,
                trackingPropertiesDto = trackingProperties,
                cartQuantity = cartQuantity,
                isProductTile = isTilelistStylePlp,
            )
        }

        // Items are mapped in parallel. Each row's result depends on the block id and the item
        // type, checked in that order.
        !items.isNullOrEmpty() -> items!!.mapParallel { itemDto, index ->
            when {
                // Only these two block ids turn items into shop lists. Their ids must be integer
                // strings, because mapShopList parses them.
                blockId == "featured-product-list" ||
                    blockId == "for-you-product-lists"
                -> {
                    // Only the first item may request accessibility focus.
                    val shouldRequestThisItemFocus = requestAccessibilityFocus && index == 0
                    itemDto.mapShopList(deepLinkService, shouldRequestThisItemFocus, cartQuantity)
                }

                // Image-strip-link items become category tiles. Any other item type, in a block
                // with another id, gives no row.
                itemDto.type == "image-strip-link" -> {
                    val shouldRequestThisItemFocus = requestAccessibilityFocus && index == 0
                    itemDto.mapCategory(deepLinkService, shouldRequestThisItemFocus)
                }

                else -> null // other item types map to null
            }
        }

        // Each link row uses its title as its id. The block id is passed as the navigation id, so
        // LoadMore or Refresh actions refer to the block, and the block's card type styles every
        // row.
        !links.isNullOrEmpty() -> links!!.mapParallel { linkDto, index ->
            val linkTitle = linkDto.title
            linkTitle
                .let { title ->

                    LinkedListItemUi(
                        id = title,
                        title = title,
                        subtitle = linkDto.subtitle,
                        icon = linkDto.icon?.mapIcon() ?: linkDto.image?.mapImageToIcon(),
                        navigation = linkDto.target
                            .mapNavigation(blockId, linkDto.title, deepLinkService),
                        requestAccessibilityFocus = requestAccessibilityFocus && index == 0,
                        clickEventData = linkDto.trackingProperties.mapToClickEventData(),
                        cardType = this.cardType?.getCardVariant(),
                    )
                }
        }

        else -> emptyList()
    }
}

/**
 * The first two strings of text become the subtitle and the description. A missing list or a
 * missing entry gives an empty string. Example: a one-entry text gives an empty description.
 */
private suspend fun BlockItemDto.LandingPageDto.mapLandingPage(
    deepLinkService: DeepLinker,
): BlockItemUi.LandingPageUi {
    return BlockItemUi.LandingPageUi(
        id = id,
        title = title ?: "",
        subtitle = text?.getOrNull(0) ?: "",
        description = text?.getOrNull(1) ?: "",
        button = button.mapButton(id, deepLinkService),
    )
}

/**
 * Central conversion from a block action to Navigation. It returns Navigation.Unknown whenever the
 * target or the deep linker is null, so those items do not navigate.
 */
private suspend fun BlockActionDto?.mapNavigation(
    id: String,
    title: String? = null,
    deepLinkService: DeepLinker? = null,
): Navigation {
    if (deepLinkService != null && this != null) {
        // Both load-more methods give LoadMore with the caller's id and the target uri. Only
        // LOAD_MORE_DYNAMIC sets isDynamic to true.
        return if (method == BlockActionMethodDto.LOAD_MORE || method == BlockActionMethodDto.LOAD_MORE_DYNAMIC) {
            Navigation.Action.LoadMore(id = id, url = uri, isDynamic = method == BlockActionMethodDto.LOAD_MORE_DYNAMIC)
        } else if (method == BlockActionMethodDto.REFRESH) {
            // REFRESH also bypasses the deep linker and keeps the id, so the caller can tell which
            // block to reload.
            Navigation.Action.Refresh(id = id, url = uri)
        } else {
            // Every other method is resolved by the deep linker. The caller's title wins over the
            // target's title, and a missing method is treated as MODAL.
            deepLinkService.generateNavigation(
                url = uri,
                title = title ?: this.title.orEmpty(),
                resolvedDto = resolvedPage,
                method = method ?: BlockActionMethodDto.MODAL,
            )
        }
    }

    return Navigation.Unknown()
}

/**
 * Every row built here has the fixed id linked-list. The navigation id is the target's title or an
 * empty string, which matters only for LoadMore and Refresh actions.
 */
private suspend fun LinkListItemDto.mapLinkListItem(deepLinkService: DeepLinker?) = LinkedListItemUi(
    id = "linked-list",
    title = title,
    navigation = target?.title.orEmpty().let { target.mapNavigation(it, deepLinkService = deepLinkService) },
    subtitle = subtitle,
    pill = pill?.mapPill(),
    icon = icon.mapIcon(),
)

/**
 * Builds the vertical list item that map later splices into the flat list. Rows are added in a
 * fixed order: header, category banner row, mapped items, footer.
 */
private suspend fun BlockItemDto.ListBlock.mapListNew(
    id: String,
    cartQuantity: Map<ProductCartId, Int>,
    deepLinkService: DeepLinker?,
    requestAccessibilityFocus: Boolean,
): BlockItemUi.ListItemUi? {

    // Null title and description become empty strings for the item's fields. The header check
    // below reads the original nullable values.
    val title = this.title.orEmpty()
    val description = this.description.orEmpty()
    val banner = this.banner?.mapCategoryBanner(deepLinkService)
    // The primary button stays on the ListItemUi itself. A second mapping of the same button goes
    // into the footer row below.
    val primaryButton = this.button.mapButton(id, deepLinkService)
    // The list counts as full width only when it has no links. Header and footer rows take the
    // same flag.
    val isFullwidth = this.links.isNullOrEmpty()
    val isSponsorLabeled = this.isSponsorLabeled

    // A header is added when either the title or the description has non-blank text.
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
    // Focus goes to the header when there is one and otherwise to the first mapped item, so at
    // most one row in the list requests it.
    val requestItemsAccessibilityFocus = requestAccessibilityFocus && !hasHeader
    val mappedItems = mapItems(
        blockId = id,
        cartQuantity = cartQuantity,
        deepLinkService = deepLinkService,
        requestAccessibilityFocus = requestItemsAccessibilityFocus,
    )
    items.addAll(mappedItems)
    // Example: title "Popular", four products and no button give a footer whose button is NoButton
    // and whose accessibility title is "Popular". A header over link rows gives no footer.
    val hasFooter = when {
        // A block with its own button always gets a footer
        this.button != null -> true
        // With a header, a footer is added only when every mapped item is a product or a shop list
        hasHeader -> mappedItems.all { it is ProductListItem || it is ShopList }
        else -> false
    }
    if (hasFooter) {
        // The accessibility title prefers the button's title and falls back to the block title,
        // which may be empty.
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
    // Items can be empty only when there is no header, no banner, no mapped rows and no footer.
    // The null result makes map drop the block.
    if (result.items.isEmpty()) {
        return null
    }
    return result
}

/**
 * Used for each order in an order grid. The button gets clickEventData from the order's tracking
 * properties.
 */
private suspend fun BlockItemDto.RepurchaseOrderDto.mapOrder(
    deepLinker: DeepLinker?,
): BlockItemUi.RepurchaseOrderUi {
    // A null image list gives no images. Each image url is wrapped as a uri image.
    return BlockItemUi.RepurchaseOrderUi(
        id = id,
        images = images.orEmpty().map { no.norsatix.tienda.core.ui.model.ImageUi.Uri(it.url) },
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

/**
 * Every field reads from trackedOrder, which may be null: the title then becomes empty, and the
 * pill, alert and progress become null.
 */
private suspend fun BlockItemDto.OrderTrackerCardDto.mapOrderTrackerCard(
    deepLinkService: DeepLinker,
    resourceHelper: ResourceHelper?,
): BlockItemUi.OrderTrackerCardUi = run {
    // The same link list feeds two outputs. isLink decides, per link, whether it becomes a row or
    // menu actions, so no link appears in both.
    val links = trackedOrder?.linkList?.links
    BlockItemUi.OrderTrackerCardUi(
        id = id,
        title = trackedOrder?.title.orEmpty(),
        pill = trackedOrder?.pill?.mapPill(),
        alert = trackedOrder?.callout?.mapAlert(deepLinkService)?.alert,
        progress = trackedOrder?.progress?.mapProgress(),
        // Links that navigate become list rows; the rest become menu actions
        links = links
            ?.filter { isLink(it) }
            ?.map {
                // Each row uses the link title as its id and the card's id for navigation. The
                // link's icon is preferred over its image.
                LinkedListItemUi(
                    id = it.title,
                    title = it.title,
                    textStyleVariant = LinkedListTextStyleVariant.Medium,
                    subtitle = it.subtitle,
                    pill = it.pill?.mapPill(),
                    icon = it.icon.mapIcon() ?: it.image.mapImageToIcon(),
                    navigation = it.target.mapNavigation(id, it.title, deepLinkService),
                    clickEventData = it.trackingProperties.mapToClickEventData(),
                )
            }.orEmpty(),
        menuItems = links
            ?.filterNot { isLink(it) }
            ?.map { menuItems(it, id, resourceHelper, deepLinkService) }
            ?.flatten()
            .orEmpty(),
        cardType = when (card?.variant ?: CartVariantDto.ELEVATED) {
            // A null card or a null variant gives ELEVATED. The mapping matches getCardVariant
            // constant for constant.
            CartVariantDto.ELEVATED -> CardType.ELEVATED
            CartVariantDto.FILLED -> CardType.FILLED
            CartVariantDto.FILLEDWITHBORDER -> CardType.FILL_WITH_BORDER
            CartVariantDto.DASHED -> CardType.DASHED
        },
    )
}

/**
 * Null title and description become empty strings. A missing image becomes NoImage.
 */
private fun BlockItemDto.OrganicIdDto.mapOrganicId(): BlockItemUi =
    BlockItemUi.OrganicIdItemUi(
        id = id,
        title = title.orEmpty(),
        description = description.orEmpty(),
        image = image.mapImage(),
    )

/**
 * Public, so pills on other models can use it. A null variant gives Neutral and a null size gives
 * Small. Both whens are exhaustive, so new server values need branches here.
 */
fun PillDto.mapPill(): PillUi = PillUi(
    value = label,
    kPillVariant = when (variant ?: PillVariantDto.NEUTRAL) {
        PillVariantDto.NEUTRAL -> KPillVariant.Neutral
        PillVariantDto.WARNING -> KPillVariant.Warning
        PillVariantDto.INFO -> KPillVariant.Info
        PillVariantDto.SUCCESS -> KPillVariant.Success
        PillVariantDto.CRITICAL -> KPillVariant.Critical
        PillVariantDto.SPOTLIGHTSUBDUED -> KPillVariant.SpotlightSubdued
        PillVariantDto.SPOTLIGHT -> KPillVariant.Spotlight
        PillVariantDto.SALE -> KPillVariant.Sale
        PillVariantDto.PRICEPRESS -> KPillVariant.PricePress
        PillVariantDto.CRITICALSUBDUED -> KPillVariant.CriticalSubdued
        PillVariantDto.SUCCESSSUBDUED -> KPillVariant.SuccessSubdued
    },
    kPillSize = when (size ?: PillSizeDto.SMALL) {
        PillSizeDto.EXTRASMALL -> KPillSize.ExtraSmall
        PillSizeDto.SMALL -> KPillSize.Small
        PillSizeDto.MEDIUM -> KPillSize.Medium
        PillSizeDto.LARGE -> KPillSize.Large
    },
)

/**
 * Every product becomes a tile with the List amount type and the grid's shared tracking
 * properties. No deep linker is involved, so the grid has no block-level navigation.
 */
private fun BlockItemDto.ProductGridDto.mapProductGrid(
    cartQuantity: Map<ProductCartId, Int>,
) = BlockItemUi.FlexibleGrid(
    id = id,
    title = ImageUi.NoImageUi.title.orEmpty(),
    items = products.map {
        it.toProductUiItem(
            amountType = ProductAmountType.List,
            trackingPropertiesDto = trackingProperties,
            cartQuantity = cartQuantity,
            isProductTile = true,
        )
    },
)


/**
 * percent is passed through unchanged. A missing status counts as CHECKED and a missing variant as
 * INFO.
 */
private fun OrderTrackProgressDto.mapProgress() = OrderTrackProgressUi(
    percent = percent,
    status = when (status ?: ProgressStatusDto.CHECKED) {
        ProgressStatusDto.CHECKED -> ProgressStatus.Checked
        ProgressStatusDto.LOADING -> ProgressStatus.Loading
        ProgressStatusDto.ERROR -> ProgressStatus.Error
    },
    variant = when (variant ?: ProgressVariantDto.INFO) {
        ProgressVariantDto.INFO -> ProgressVariant.Info
        ProgressVariantDto.WARNING -> ProgressVariant.Warning
        ProgressVariantDto.SUCCESS -> ProgressVariant.Success
        ProgressVariantDto.CRITICAL -> ProgressVariant.Critical
    },
)

/**
 * The DTO fields are renamed for the UI: name becomes title, title becomes heading, and
 * descriptionShort becomes description.
 */
private fun PromotionDto.mapPromotion() = PromotionUi(
    title = name,
    heading = title,
    description = descriptionShort,
    accessibilityLabel = accessibilityText,
    promotionStyle = style,
)

/**
 * Recipes navigate straight to the recipe detail destination, tagged with their analytics screen
 * name, with no deep-link lookup.
 */
private fun BlockItemDto.RecipeSuggestionDto.mapRecipeSuggestion() = BlockItemUi.RecipeSuggestionUi(
    id = this.id,
    title = this.title.orEmpty(),
    description = this.description.orEmpty(),
    recipes = this.recipes.map { recipeDto ->
        val detail = RecipeDetail(
            recipeId = recipeDto.id,
            title = recipeDto.title,
            imageUrl = recipeDto.imageUrl,
        )
        // The difficulty string is compared with each difficulty's id. Any other value, including
        // null, shows as Unknown.
        BlockItemUi.RecipeSuggestionUi.RecipeItem(
            title = recipeDto.title,
            subtitle = BlockItemUi.RecipeSuggestionUi.RecipeSubTitle(
                cookingDuration = recipeDto.cookingDuration,
                difficulty = when (recipeDto.difficulty) {
                    RecipeDifficultyDto.Easy.id -> BlockItemUi.RecipeSuggestionUi.Difficulty.Easy
                    RecipeDifficultyDto.Medium.id -> BlockItemUi.RecipeSuggestionUi.Difficulty.Medium
                    RecipeDifficultyDto.Hard.id -> BlockItemUi.RecipeSuggestionUi.Difficulty.Hard
                    else -> BlockItemUi.RecipeSuggestionUi.Difficulty.Unknown
                },
            ),
            imageUrl = recipeDto.imageUrl.orEmpty(),
            conceptIcons = recipeDto.conceptIcons?.map { icon ->
                ConceptIconsUiModel(icon.name, icon.imageUrl)
            } ?: emptyList(),
            navigation = Navigation.Direction(
                RecipeDetailDestination(detail, R.string.analytics_screen_recipe_detail),
            ),
        )
    },
)

/**
 * The image url is used as given. The title comes from ImageUi.NoImageUi.title or an empty string.
 */
private fun BlockItemDto.SeparatorImageDto.mapSeparatorImage() = BlockItemUi.SingleImageUiItem(
    id = id,
    title = ImageUi.NoImageUi.title.orEmpty(),
    imageUrl = imageUrl,
)

/**
 * Public, also used for featured lists. data.id must be a decimal integer string: it is parsed
 * three times here, and toInt throws NumberFormatException otherwise. isAddedCart comes from
 * cartQuantity through isListInCart for that list id.
 */
suspend fun ListItemDto.mapShopList(
    deepLinkService: DeepLinker?,
    requestAccessibilityFocus: Boolean = false,
    cartQuantity: Map<ProductCartId, Int>,
) = ShopList(
    id = data.id.toInt(),
    requestAccessibilityFocus = requestAccessibilityFocus,
    title = data.title,
    numberOfProductsText = data.totalItemText ?: data.description.orEmpty(),
    products = data.images?.map {
        // Each image becomes one entry, mapped from its own one-element list, as in mapCategory.
        ProductsListUiMapper.mapImage(listOf(it))
    } ?: emptyList(),
    type = ShopList.Type.Openable(
        navigation = data.target.mapNavigation(data.id, data.title, deepLinkService),
        clickEventData = data.trackingProperties.mapToClickEventData(),
    ),
    listMode = ListMode.PRODUCT,
    isPromoted = data.isPromoted,
    description = data.description,
    isAddedCart = cartQuantity.isListInCart(listId = data.id.toInt()),
    trackingProduct = CartTrackingProduct(
        fromListId = data.id.toInt(),
        trackingLocation = data.trackingProperties?.location,
        trackingLocationDetail = data.trackingProperties?.locationDetail,
        trackingLocationId = data.trackingProperties?.locationId,
        trackingLocationType = data.trackingProperties?.locationType,
        trackingListName = data.trackingProperties?.listName,
    ),
)

/**
 * modalLink is mapped as a link row with the fixed id linked-list. imageUri and the text fields
 * pass through unchanged.
 */
private suspend fun BlockItemDto.SlotSelectorDto.mapSlotSelector(
    deepLinkService: DeepLinker,
) = BlockItemUi.SlotSelectorUi(
    // A selector without a button (or without a deep linker) is shown without one.
    button = this.button.mapButton(this.id, deepLinkService) as? BlockButtonUi.ActionButton,
    id = this.id,
    title = this.title,
    freeDeliveryInfo = this.freeDeliveryInfo,
    subtitle = this.subtitle,
    description = this.description,
    modalLink = this.modalLink.mapLinkListItem(deepLinkService),
    imageUri = this.imageUri,
)

/**
 * Builds the staples block from its products, its chips and an optional load-more action. A tip
 * shows when there are no products.
 */
private suspend fun BlockItemDto.StaplesDto.mapStaples(
    deepLinkService: DeepLinker,
    cartQuantity: Map<ProductCartId, Int>,
    resourceHelper: ResourceHelper?,
): BlockItemUi {
    // Products use the block's tracking properties. No tile flag is passed, unlike in mapItems.
    val products = ProductsListUiMapper.map(
        productsList = this.products,
        trackingPropertiesDto = this.trackingProperties,
        cartQuantity = cartQuantity,
    )

    // The target is mapped with an empty id. Only a LoadMore result is kept below: any other
    // navigation, including Unknown, leaves loadMoreNavigation null.
    val clickAction = target.mapNavigation("", deepLinkService = deepLinkService)

    val loadMoreNavigation = clickAction as? Navigation.Action.LoadMore

    // Rows are added in this order: an optional header, then the products or the empty tip.
    // Example: no title, no products and no resourceHelper give an empty item list, but the
    // staples item is still returned.
    val itemList = mutableListOf<GenericListItem>().apply {
        if (!title.isNullOrEmpty()) {
            add(BlockItemUi.ListHeaderUi(id = id, title = title))
        }

        // The tip needs resourceHelper for its strings. Without one, an empty staples block shows
        // no tip.
        if (products.isNotEmpty()) {
            addAll(products)
        } else if (resourceHelper != null) {
            // No staples yet: show a tip explaining how the list gets filled
            add(
                BlockItemUi.TipItemUi(
                    id = "empty",
                    title = resourceHelper.getString(R.string.staples_products_empty_title),
                    description = resourceHelper.getString(
                        R.string.staples_products_empty_body,
                        BuildHelper.getFlavor()
                    ),
                    image = BlockImageUi.HasImage(
                        no.norsatix.tienda.core.ui.model.ImageUi.VectorResource(
                            se.mathem.mathem.R.drawable.ic_automatic_ai_rounded_outline
                        )
                    )
                )
            )
        }
    }

    // The block's chip group is mapped with the same mapChips used for chip group blocks.
    val items = BlockItemUi.StaplesUi(
        id = id,
        chips = this.chips.mapChips(deepLinkService),
        items = itemList,
        loadMoreNavigation = loadMoreNavigation
    )

    return items
}

/**
 * The tip can be closed only when dismissUrl has non-blank text. The same URL is kept for the
 * close call.
 */
private suspend fun BlockItemDto.TipItemDto.mapTip(
    deepLinkService: DeepLinker,
): BlockItemUi.TipItemUi = BlockItemUi.TipItemUi(
    id = id,
    title = title ?: "",
    description = description ?: "",
    image = image.mapImage(),
    button = button.mapButton(id, deepLinkService),
    closeable = !dismissUrl.isNullOrBlank(),
    onCloseUrl = dismissUrl,
    variant = when (variant) {
        // Exhaustive over TipVariantDto with no else, so a new tip variant needs a branch here.
        TipVariantDto.DEFAULT -> BlockItemUi.TipItemUi.KTipType.DEFAULT
        TipVariantDto.SPOTLIGHT -> BlockItemUi.TipItemUi.KTipType.SPOTLIGHT
    },
)

/**
 * The third parameter is the cart-quantity map, passed to product mapping under another name.
 */
private suspend fun BlockItemDto.RowCarouselBlockDto.mapToUi(
    deepLinkService: DeepLinker,
    getCartQuantityPerProduct: Map<ProductCartId, Int>,
) = BlockItemUi.RowCarouselUiItem(
    id = id,
    title = title.orEmpty(),
    subtitle = description,
    icon = icon.mapIcon(),
    destination = target?.let {
        // With no target, destination is null rather than Navigation.Unknown.
        it.mapNavigation(
            id = id,
            deepLinkService = deepLinkService,
        )
    },
    // Products are split into pages of pageSize, one carousel page each
    items = uT0.V(
        ProductsListUiMapper.map(
            productsList = products,
            trackingPropertiesDto = trackingProperties,
            cartQuantity = getCartQuantityPerProduct,
        )
            .chunked(pageSize)
            .map { products ->
                BlockItemUi.RowCarouselUiItem.Carousel(uT0.V(products))
            },
    ),
    clickEventData = trackingProperties.mapToClickEventData(),
    backgroundVariantUi = when (backgroundColor) {
        // Exhaustive over CarouselBackgroundColorDto, mapping each color to the background variant
        // of the same name.
        CarouselBackgroundColorDto.SurfaceSpotlightSubdued ->
            BackgroundVariantUi.SurfaceSpotlightSubdued

        CarouselBackgroundColorDto.SurfaceSubdued ->
            BackgroundVariantUi.SurfaceSubdued

        CarouselBackgroundColorDto.None ->
            BackgroundVariantUi.None
    },
)

/**
 * Returns null when tracking properties are absent. The click data is null when there is no
 * clickEvent, and displayBannerContext is null when there are no banner properties.
 */
private fun TrackingPropertiesDto?.mapToBannerClickEvent(
    bannerId: Int?,
    type: BlockItemUi.BannerItemUi.Type,
) = this?.let { trackingDTO ->
    BannerClickEvent(
        clickEventData = trackingDTO
            .clickEvent
            ?.let { clickEventDto ->
                ClickEventData(
                    action = clickEventDto.action ?: "",
                    resourceType = clickEventDto.resourceType ?: "",
                    resourceValue = clickEventDto.resourceValue ?: "",
                    elementType = clickEventDto.elementType,
                    elementId = bannerId?.toString(),
                    locationContext = LocationContext(
                        location = trackingDTO.location ?: "",
                        locationDetail = trackingDTO.locationDetail ?: "",
                        locationType = trackingDTO.locationType,
                        locationId = trackingDTO.locationId,
                    ),
                )
            },
        bannerTitle = trackingDTO.bannerProperties?.bannerTitle ?: "",
        displayBannerContext = trackingDTO.bannerProperties?.let {
            // bannerId is used both as this context's billboardId and, as a string, as the click
            // data's elementId. A null bannerId leaves both null.
            DisplayBannerContext(
                billboardName = it.bannerTarget,
                billboardId = bannerId,
                billboardTitle = it.bannerTitle,
                bannerType = it.bannerType?.value,
            )
        },
        carouselContent = type == BlockItemUi.BannerItemUi.Type.Carousel,
    )
}

/**
 * Public, so other mappers share it. Like the banner variant, but elementId is always null. It
 * returns null when the tracking properties or their clickEvent are missing, and null text fields
 * become empty strings.
 */
fun TrackingPropertiesDto?.mapToClickEventData(): ClickEventData? = this?.let { tracking ->
    tracking.clickEvent?.let { clickEventDto ->
        ClickEventData(
            action = clickEventDto.action ?: "",
            resourceType = clickEventDto.resourceType ?: "",
            resourceValue = clickEventDto.resourceValue ?: "",
            elementType = clickEventDto.elementType,
            elementId = null,
            locationContext = LocationContext(
                location = tracking.location ?: "",
                locationDetail = tracking.locationDetail ?: "",
                locationType = tracking.locationType,
                locationId = tracking.locationId,
            ),
        )
    }
}

/**
 * Builds the option menu for a tracker link whose page is one of the two recurring-slot types. A
 * missing target, a missing resolved page or any other type gives an empty list. These are the
 * same two types that isLink excludes from rows.
 */
private suspend fun menuItems(
    link: LinkListItemDto,
    id: String,
    resourceHelper: ResourceHelper?,
    deepLinkService: DeepLinker,
): List<OptionAction> {
    val target = link.target ?: return emptyList()
    return when (target.resolvedPage?.type ?: return emptyList()) {
        // Two options: the first follows the link's own target through mapNavigation; the second
        // opens the recurring slots destination as a single-top navigation.
        DeeplinkPath.CHANGE_RECURRING_SLOT_RESERVATION -> listOf(
            OptionAction(
                title = resourceHelper.getStringOrDefault(
                    R.string.recurring_delivery_change_reservation_popup_current_reservation_cta,
                ),
                icon = se.mathem.mathem.R.drawable.ic_truck_rounded_outline,
                event = target.mapNavigation(
                    id = id,
                    title = link.title,
                    deepLinkService = deepLinkService,
                ),
            ),
            OptionAction(
                title = resourceHelper.getStringOrDefault(
                    R.string.recurring_delivery_manage_reservation_card_change_delivery_cta,
                ),
                icon = se.mathem.mathem.R.drawable.ic_event_repeat_rounded_outline,
                event = Navigate(
                    Navigation.Direction(
                        RecurringSlotsDestination(true),
                        launchSingleTop = true,
                    ),
                ),
            ),
        )

        // Two options: skip the next delivery, or cancel the whole reservation. Both are built by
        // cancelEvent, and only the cancel option is marked destructive.
        DeeplinkPath.CANCEL_RECURRING_SLOT_RESERVATION_CONFIRMATION -> listOf(
            OptionAction(
                title = resourceHelper.getStringOrDefault(
                    R.string.recurring_delivery_manage_reservation_card_skip_delivery_cta,
                ),
                event = cancelEvent(cancelReservation = false),
                icon = se.mathem.mathem.R.drawable.ic_close_rounded_outline,
            ),
            OptionAction(
                title = resourceHelper.getStringOrDefault(
                    R.string.recurring_delivery_manage_reservation_card_cancel_reservation_cta,
                ),
                event = cancelEvent(cancelReservation = true),
                icon = se.mathem.mathem.R.drawable.ic_delete_rounded_outline,
                isDestructive = true,
            ),
        )

        else -> emptyList()
    }
}

/**
 * With no ResourceHelper, every menu title reads N/A.
 */
private fun ResourceHelper?.getStringOrDefault(@StringRes resId: Int) =
    this?.getString(resId) ?: "N/A"

/**
 * Both options open the same regular-delivery route as a single-top navigation. The route receives
 * the cancelReservation flag along with the screen title.
 */
private fun cancelEvent(cancelReservation: Boolean): Navigate {
    // Analytics screen title depends on whether the whole reservation or only the next delivery is cancelled
    val titleRes = if (cancelReservation) {
        R.string.analytics_screen_regular_deliveries_cancel_deliveries
    } else {
        R.string.analytics_screen_regular_deliveries_skip_next_delivery
    }
    return Navigate(
        navigation = Navigation.Direction(
            direction = RegularDeliveryDirections.route(titleRes, cancelReservation),
            launchSingleTop = true,
        ),
    )
}

/**
 * Maps accordions one after another, in order, unlike the parallel mapping used elsewhere.
 */
private suspend fun List<BlockItemDto.AccordionDto>.mapItems(
    deepLinkService: DeepLinker,
): List<BlockItemUi.AccordionUi> = map { it.mapAccordion(deepLinkService) }

/**
 * Every banner uses the grid's tracking properties, not its own, and is typed Carousel, so each
 * click event reports carousel content.
 */
private suspend fun BlockItemDto.FlexibleGrid.map(
    deepLinker: DeepLinker,
): BlockItemUi.FlexibleGrid {
    return BlockItemUi.FlexibleGrid(
        id = id.orEmpty(),
        title = title.orEmpty(),
        items = banners.mapParallel { banner, _ ->
            banner.mapBanner(
                deepLinkService = deepLinker,
                trackingProperties = trackingProperties,
                type = BlockItemUi.BannerItemUi.Type.Carousel,
            )
        },
    )
}

/**
 * Returns a list item, so map splices it into two rows: a header that opens the shopping lists
 * screen, then one horizontal list of shop lists.
 */
private fun BlockItemDto.HorizontalProductLists.map(
    currentCartQuantities: Map<ProductCartId, Int>,
): BlockItemUi {
    return BlockItemUi.ListItemUi(
        items =
            listOf(
                BlockItemUi.ListHeaderUi(
                    id = id,
                    title = title.orEmpty(),
                    icon = icon.mapIcon(),
                    onClick =
                        Navigation.Direction(ShoppingListsDestination(listMode = ListMode.PRODUCT)),
                ),
                BlockItemUi.HorizontalListBlockUi(
                    id = id,
                    title = "",
                    items =
                        itemList.orEmpty().mapIndexed { index, it ->
                            val isHorizontalListLayout = index == 0

                            // Each list opens its detail screen directly, not through the deep
                            // linker. fullWidth is true only when there is exactly one list. Its
                            // id is used without parsing, so it is already numeric here.
                            ShopList(
                                id = it.id,
                                title = it.title.orEmpty(),
                                numberOfProductsText = it.totalItemsText.orEmpty(),
                                priceText = it.totalPriceText.orEmpty(),
                                products =
                                    it.images
                                        ?.map { image ->
                                            ProductsListUiMapper.mapImage(listOf(image))
                                        }.orEmpty(),
                                type =
                                    ShopList.Type.Openable(
                                        Navigation.Direction(
                                            ShopListDetailDestination(
                                                ShopListParam(
                                                    listId = it.id,
                                                    listTitle = it.title,
                                                ),
                                                R.string.analytics_screen_shop_list_detail,
                                            ),
                                        ),
                                    ),
                                listMode = ListMode.PRODUCT,
                                description = null,
                                trackingProduct =
                                    CartTrackingProduct(
                                        trackingLocation = it.trackingProperties?.location,
                                        trackingListName = it.trackingProperties?.listName,
                                        fromListId = it.trackingProperties?.listId,
                                    ),
                                fullWidth =
                                    itemList?.size == 1,
                                isAddedCart = currentCartQuantities.isListInCart(it.id),
                            )
                        },
                ),
            ),
    )
}

/**
 * The variant decides the layout. HORIZONTAL gives a row carousel, and VERTICAL gives a list item
 * that map splices into rows.
 */
private suspend fun BlockItemDto.OrderGridDto.map(
    deepLinker: DeepLinker,
): BlockItemUi {
    return when (variant) {
        // Each order becomes its own one-item carousel page. The card variant is read from the
        // first order only; with no orders it falls back to ELEVATED.
        BlockItemDto.OrderGridVariantDto.HORIZONTAL -> {
            BlockItemUi.RowCarouselUiItem(
                id = id,
                title = title.orEmpty(),
                destination =
                    target?.mapNavigation(
                        id = id,
                        deepLinkService = deepLinker,
                    ),
                items =
                    orders
                        .map { order ->
                            BlockItemUi.RowCarouselUiItem.Carousel(
                                listOf(order.mapOrder(deepLinker)).toImmutableList(),
                            )
                        }.toImmutableList(),
                cardVariant = orders.firstOrNull()?.card.getCardVariant(),
                clickEventData = trackingProperties.mapToClickEventData(),
            )
        }
        // The header is added only when the title has text, with the id suffixed by -title.
        // Example: id orders gives a header id of orders-title. The order rows follow the header.
        BlockItemDto.OrderGridVariantDto.VERTICAL -> {
            BlockItemUi.ListItemUi(
                id = id,
                title = title.orEmpty(),
                items =
                    listOfNotNull(
                        if (title.isNullOrEmpty()) {
                            null
                        } else {
                            BlockItemUi.ListHeaderUi(
                                id = "$id-title",
                                title = title,
                                onClick = target.mapNavigation(id = id, deepLinkService = deepLinker),
                            )
                        },
                    ) +
                        orders
                            .map { order ->
                                order.mapOrder(deepLinker)
                            },
            )
        }
    }
}
