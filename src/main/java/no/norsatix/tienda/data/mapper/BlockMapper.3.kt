package no.norsatix.tienda.data.mapper

import com.belretec.messenger.support.concatNullable
import no.norsatix.tienda.api.mapParallel
import no.norsatix.tienda.api.model.blocks.AlertVariantDto
import no.norsatix.tienda.api.model.blocks.BlockItemDto
import no.norsatix.tienda.api.model.blocks.BlockSizeDto
import no.norsatix.tienda.api.model.blocks.TrackingPropertiesDto
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.ui.model.alert.AlertActionButton
import no.norsatix.tienda.core.ui.model.alert.AlertItem
import no.norsatix.tienda.core.ui.model.alert.AlertType
import no.norsatix.tienda.core.ui.model.blocks.BlockButtonUi
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.core.ui.model.blocks.BlockSizeUi
import no.norsatix.tienda.core.ui.model.product.ImageUi

internal suspend fun BlockItemDto.AlertDto.mapAlert(deepLinkService: DeepLinker): BlockItemUi.AlertBlockItemUi {
    // Only action buttons carry over to alerts; every other button kind becomes null, and the
    // alert shows no button.
    val button = button.mapButton(id, deepLinkService).let {
        when (it) {
            is BlockButtonUi.ActionButton -> AlertActionButton(it.title, it.navigation)
            else -> null
        }
    }
    // This when has no else branch, so a new AlertVariantDto value will not compile until it is
    // mapped here.
    val type = when (variant) {
        AlertVariantDto.CRITICAL -> AlertType.Critical(button)
        AlertVariantDto.INFO -> AlertType.Information(button)
        AlertVariantDto.SPOTLIGHT -> AlertType.Spotlight(button)
        AlertVariantDto.WARNING -> AlertType.Warning(button)
        AlertVariantDto.SUCCESS -> AlertType.Success(button)
    }
    // An alert is dismissible only when dismissUrl has visible text, so a null, empty or
    // whitespace-only URL (for example "  ") gives a non-dismissible alert.
    val alertItem =
        AlertItem(
            title = title,
            description = description.orEmpty(),
            type = type,
            isDismissible = !dismissUrl.isNullOrBlank(),
            dismissUrl = dismissUrl,
            hideIcon = hideIcon,
        )
    return BlockItemUi.AlertBlockItemUi(
        blockId = id,
        alertItem = alertItem,
    )
}

private fun BlockItemDto.ArticleTextDto.mapArticleText(): BlockItemUi.HtmlContentUi =
    BlockItemUi.HtmlContentUi(
        blockId = id.orEmpty(),
        title = ImageUi.NoImageUi.title.orEmpty(),
        // Lead and secondary text joined into one HTML value
        value = lead.concatNullable(secondary),
    )

private suspend fun BlockItemDto.BannerDto.mapBanner(
    deepLinkService: DeepLinker? = null,
    bannerSize: BlockSizeDto? = null,
    trackingProperties: TrackingPropertiesDto? = null,
    type: BlockItemUi.BannerItemUi.Type = BlockItemUi.BannerItemUi.Type.General,
): BlockItemUi.BannerItemUi =
    BlockItemUi.BannerItemUi(
        blockId = id,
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
 * All banners in the carousel share the carousel's bannerSize, but each keeps its own tracking
 * properties and is marked as a Carousel banner.
 */
private suspend fun BlockItemDto.BannerCarouselDto.mapBannerList(deepLinkService: DeepLinker): BlockItemUi.HorizontalListBlockUi =
    BlockItemUi.HorizontalListBlockUi(
        id.orEmpty(),
        title.orEmpty(),
        items = banners.mapParallel({ banner, _ ->
            banner.mapBanner(deepLinkService, bannerSize, banner.trackingProperties, BlockItemUi.BannerItemUi.Type.Carousel)
        }),
    )

private suspend fun BlockItemDto.AccordionDto.mapAccordion(deepLinkService: DeepLinker): BlockItemUi.AccordionUi =
    BlockItemUi.AccordionUi(
        ImageUi.NoImageUi.title,
        blockId = id,
        headerText = header,
        icon = icon.mapIcon(),
        content = content.mapGenericTextList(),
        variant = card?.getCardVariant(),
        target = target?.mapNavigation(target.title.orEmpty(), deepLinkService = deepLinkService),
    )
