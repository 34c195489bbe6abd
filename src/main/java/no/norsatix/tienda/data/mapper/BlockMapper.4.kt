package no.norsatix.tienda.data.mapper

import no.norsatix.tienda.api.model.blocks.BlockButtonDto
import no.norsatix.tienda.api.model.blocks.BlockItemDto
import no.norsatix.tienda.api.model.blocks.ListItemDto
import no.norsatix.tienda.analytics.events.model.ClickEventData
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonType
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.ui.model.blocks.BannerItemType
import no.norsatix.tienda.core.ui.model.blocks.BlockButtonUi
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.core.ui.model.product.Category
import no.norsatix.tienda.core.ui.model.product.ImageUi
import no.norsatix.tienda.feature.recipe.model.ChipUiItem

suspend fun BlockButtonDto?.mapButton(
    id: String,
    deepLinkService: DeepLinker? = null,
    clickEventData: ClickEventData? = null,
): BlockButtonUi {
    // Without a DeepLinker the target cannot be resolved, so a missing service hides the button
    // just like a missing DTO.
    if (deepLinkService == null || this == null) {
        return BlockButtonUi.NoButton
    }
    return BlockButtonUi.ActionButton(
        label = title,
        navigation = target.mapNavigation(id = id, deepLinkService = deepLinkService),
        type = when (style) {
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
 * Returns null when the DTO has no button or no DeepLinker is given.
 */
private suspend fun BlockItemDto.ButtonDto.mapButtonComponent(
    deepLinkService: DeepLinker?,
): BlockItemUi.ButtonUi? {
    // Only action buttons produce a button component
    return (button.mapButton(id = id, deepLinkService = deepLinkService) as? BlockButtonUi.ActionButton)
        ?.let { BlockItemUi.ButtonUi(button = it) }
}

private fun BlockItemDto.CampaignPageHeaderDto.mapCampaignHeader(): BlockItemUi.SingleImageUiItem {
    return BlockItemUi.SingleImageUiItem(
        id = id,
        title = title,
        imageUrl = imageUrl.orEmpty(),
        true,
    )
}

private fun BlockItemDto.CampaignVideoDto.mapCampaignVideo(): BlockItemUi.HtmlContentUi {
    return BlockItemUi.HtmlContentUi(
        id = id.orEmpty(),
        title = ImageUi.NoImageUi.title.orEmpty(),
        content = """<iframe src="https://www.youtube.com/embed/$youtubeId"></iframe>""",
        true,
    )
}

private suspend fun BlockItemDto.DiscoverCategoriesDto.mapCategories(
    deepLinkService: DeepLinker?,
): BlockItemUi.DiscoverCategoriesUiItem {
    return BlockItemUi.DiscoverCategoriesUiItem(
        id = id,
        title = title.orEmpty(),
        items = items.mapDiscoverCategoryItems(deepLinkService),
    )
}

suspend fun ListItemDto.mapCategory(
    deepLinkService: DeepLinker?,
    requestAccessibilityFocus: Boolean,
): Category {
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

suspend fun BlockItemDto.CategoryBannerDto.mapCategoryBanner(
    deepLinkService: DeepLinker? = null,
    type: BannerItemType = BlockItemUi.BannerItemUi.Type.Category,
): BlockItemUi.BannerItemUi {
    return BlockItemUi.BannerItemUi(
        id = id,
        title = title.orEmpty(),
        subtitle = "",
        button = BlockButtonUi.NoButton,
        image = image.mapImage(),
        navigation = target.mapNavigation(id = id, deepLinkService = deepLinkService),
        clickEventData = trackingProperties.mapToBannerClickEvent(bannerId, type),
        null,
        isSponsorLabeled = isSponsorLabeled,
        null,
        type = type,
    )
}

private suspend fun BlockItemDto.ChipDto.mapChip(deepLinkService: DeepLinker?): ChipUiItem {
    return ChipUiItem(
        key = id.orEmpty(),
        title = title.orEmpty(),
        navigation = target.mapNavigation(id = id.orEmpty(), title = title, deepLinkService =  deepLinkService),
        clickEventData = trackingProperties.mapToClickEventData(),
        image = imageUri?.let { no.norsatix.tienda.core.ui.model.ImageUi.Uri(it) },
    )
}
