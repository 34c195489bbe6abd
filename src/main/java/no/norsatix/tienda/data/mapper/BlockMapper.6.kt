package no.norsatix.tienda.data.mapper

import no.norsatix.tienda.api.mapParallel
import no.norsatix.tienda.api.model.blocks.BlockIconDto
import no.norsatix.tienda.api.model.blocks.BlockIconVariantDto
import no.norsatix.tienda.api.model.blocks.BlockImageDto
import no.norsatix.tienda.api.model.blocks.BlockItemDto
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.ui.model.LinkedListItemUi
import no.norsatix.tienda.core.ui.model.blocks.BlockIconUi
import no.norsatix.tienda.core.ui.model.blocks.BlockIconVariant
import no.norsatix.tienda.core.ui.model.blocks.BlockImageUi
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.core.ui.model.product.ImageUi
import no.norsatix.tienda.data.repository.cart.ProductCartId

private fun BlockItemDto.InjectedHTMLDto.mapHtml(): BlockItemUi.HtmlContentUi {
    return BlockItemUi.HtmlContentUi(
        id = id ?: "",
        title = ImageUi.NoImageUi.title ?: "",
        html = html,
    )
}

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
 * A missing DTO and a DTO without a uri both give NoImage.
 */
private fun BlockImageDto?.mapImage(): BlockImageUi {
    return this?.let {
        it.uri?.let { uri ->
            BlockImageUi.HasImage(no.norsatix.tienda.core.ui.model.ImageUi.Uri(uri))
        } ?: BlockImageUi.NoImage
    } ?: BlockImageUi.NoImage
}

/**
 * Returns null when there is no uri. Images used as icons always get the Default variant.
 */
private fun BlockImageDto?.mapImageToIcon(): BlockIconUi? {
    return this?.uri?.let { uri ->
        BlockIconUi(uri = no.norsatix.tienda.core.ui.model.ImageUi.Uri(uri), variant = BlockIconVariant.Default)
    }
}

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

private suspend fun BlockItemDto.ListBlock.mapItems(
    blockId: String,
    cartQuantity: Map<ProductCartId, Int>,
    deepLinkService: DeepLinker,
    requestAccessibilityFocus: Boolean = false,
): List<GenericListItem> {
    // Only one source is used, in this order: products, then items, then links. A block with both
    // products and links shows only the products, and a block with none yields an empty list.
    return when {
        !products.isNullOrEmpty() -> {
            // A missing tile flag means the list style, not tiles.
            val isTilelistStylePlp = this.isProductTile ?: false
            ProductsListUiMapper.map(
                products = products!!,
                trackingProperties = trackingProperties,
                cartQuantities = cartQuantity,
                isTilelistStylePlp = isTilelistStylePlp,
            )
        }

        !items.isNullOrEmpty() -> items!!.mapParallel { itemDto, index ->
            when {
                // The block id is checked before the item type, so every item in these two blocks
                // maps as a shop list, even one typed "image-strip-link".
                blockId == "featured-product-list" ||
                    blockId == "for-you-product-lists"
                -> {
                    // Only the first item may request accessibility focus.
                    val shouldRequestThisItemFocus = requestAccessibilityFocus && index == 0
                    itemDto.mapShopList(deepLinkService, shouldRequestThisItemFocus, cartQuantity)
                }

                // Focus is requested only for the first item, and only when the caller asks for
                // it.
                itemDto.type == "image-strip-link" -> {
                    val shouldRequestThisItemFocus = requestAccessibilityFocus && index == 0
                    itemDto.mapCategory(deepLinkService, shouldRequestThisItemFocus)
                }

                else -> null // other item types map to null
            }
        }

        !links.isNullOrEmpty() -> links!!.mapParallel { linkDto, index ->
            val linkTitle = linkDto.title
            // The title also serves as the item's id.
            linkTitle
                .let { title ->

                    LinkedListItemUi(
                        id = title,
                        title = title,
                        description = linkDto.subtitle,
                        iconLeft = linkDto.icon?.mapIcon() ?: linkDto.image?.mapImageToIcon(),
                        navigation = linkDto.target
                            .mapNavigation(blockId, linkDto.title, deepLinkService),
                        shouldRequestAccessibilityFocus = requestAccessibilityFocus && index == 0,
                        clickEventData = linkDto.trackingProperties.mapToClickEventData(),
                        cardVariant = this.cardType?.getCardVariant(),
                    )
                }
        }

        else -> emptyList()
    }
}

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
