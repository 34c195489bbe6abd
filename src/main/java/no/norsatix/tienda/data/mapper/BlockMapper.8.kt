package no.norsatix.tienda.data.mapper

import no.norsatix.tienda.api.model.CartVariantDto
import no.norsatix.tienda.api.model.blocks.BlockItemDto
import no.norsatix.tienda.api.model.blocks.PillDto
import no.norsatix.tienda.api.model.blocks.PillSizeDto
import no.norsatix.tienda.api.model.blocks.PillVariantDto
import no.norsatix.tienda.api.model.orders.OrderTrackProgressDto
import no.norsatix.tienda.api.model.orders.ProgressStatusDto
import no.norsatix.tienda.api.model.orders.ProgressVariantDto
import no.norsatix.tienda.api.model.product.PromotionDto
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.CardType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillSize
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillVariant
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.LinkedListItemUi
import no.norsatix.tienda.core.ui.model.LinkedListTextStyleVariant
import no.norsatix.tienda.core.ui.model.PillUi
import no.norsatix.tienda.core.ui.model.amount.ProductAmountType
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.core.ui.model.blocks.PromotionUi
import no.norsatix.tienda.core.ui.model.ordertracker.OrderTrackProgressUi
import no.norsatix.tienda.core.ui.model.ordertracker.ProgressStatus
import no.norsatix.tienda.core.ui.model.ordertracker.ProgressVariant
import no.norsatix.tienda.core.ui.model.product.ImageUi
import no.norsatix.tienda.data.mapper.ProductsListUiMapper.toProductUiItem
import no.norsatix.tienda.data.repository.cart.ProductCartId

private suspend fun BlockItemDto.OrderTrackerCardDto.mapOrderTrackerCard(
    deepLinkService: DeepLinker,
    resourceHelper: ResourceHelper,
): BlockItemUi.OrderTrackerCardUi = run {
    // Read once so both lists below come from the same links; isLink splits them, so each link
    // lands in exactly one list, and a missing order or link list gives two empty lists.
    val links = trackedOrder?.linkList?.links
    BlockItemUi.OrderTrackerCardUi(
        id = id,
        title = trackedOrder?.title.orEmpty(),
        pill = trackedOrder?.pill?.mapPill(),
        callout = trackedOrder?.callout?.mapAlert(deepLinkService)?.alert,
        trackerProgress = trackedOrder?.progress?.mapProgress(),
        // Links that navigate become list rows; the rest become menu actions
        links = links
            ?.filter { isLink(it) }
            ?.map {
                // The title fills both text and description.
                LinkedListItemUi(
                    text = it.title,
                    description = it.title,
                    textStyleVariant = LinkedListTextStyleVariant.Medium,
                    description1 = it.subtitle,
                    pill = it.pill?.mapPill(),
                    icon = it.icon.mapIcon() ?: it.image.mapImageToIcon(),
                    navigation = it.target.mapNavigation(id, it.title, deepLinkService),
                    showDivider = false,
                    clickEventData = it.trackingProperties.mapToClickEventData(),
                )
            }.orEmpty(),
        menuItems = links
            ?.filterNot { isLink(it) }
            ?.map { menuItems(it, id, resourceHelper, deepLinkService) }
            ?.flatten()
            .orEmpty(),
        cardType = when (card?.variant ?: CartVariantDto.ELEVATED) {
            CartVariantDto.ELEVATED -> CardType.ELEVATED
            CartVariantDto.FILLED -> CardType.FILLED
            CartVariantDto.FILLEDWITHBORDER -> CardType.FILL_WITH_BORDER
            CartVariantDto.DASHED -> CardType.DASHED
        },
    )
}

/**
 * Missing title or description becomes an empty string, never null.
 */
private fun BlockItemDto.OrganicIdDto.mapOrganicId(): BlockItemUi =
    BlockItemUi.OrganicIdItemUi(
        id = id,
        title = title.orEmpty(),
        description = description.orEmpty(),
        image = image.mapImage(),
    )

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

private fun BlockItemDto.ProductGridDto.mapProductGrid(
    cartQuantity: Map<ProductCartId, Int>,
) = BlockItemUi.FlexibleGrid(
    id = id,
    title = ImageUi.NoImageUi.title.orEmpty(),
    items = products.map {
        // Every product is a grid item and shares the block's tracking properties and the cart
        // quantities.
        it.toProductUiItem(
            amountType = ProductAmountType.List,
            trackingProperties = trackingProperties,
            cartQuantity = cartQuantity,
            isGridItem = true,
        )
    },
)


private fun OrderTrackProgressDto.mapProgress() = OrderTrackProgressUi(
    value = percent,
    icon = when (status ?: ProgressStatusDto.CHECKED) {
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
 * Names cross over here: the DTO name becomes the UI title and the DTO title becomes the heading.
 */
private fun PromotionDto.mapPromotion() = PromotionUi(
    title = name,
    heading = title,
    description = descriptionShort,
    accessibilityLabel = accessibilityText,
    promotionStyle = style,
)
