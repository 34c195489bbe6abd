package no.norsatix.tienda.data.mapper

import com.belretec.messenger.support.ListNavigator
import com.belretec.messenger.support.ShopListNavigator
import kotlinx.collections.immutable.toImmutableList
import no.norsatix.tienda.R
import no.norsatix.tienda.api.mapParallel
import no.norsatix.tienda.api.model.blocks.BlockItemDto
import no.norsatix.tienda.api.model.product.CartTrackingProduct
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.ShopListParam
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.core.ui.model.product.ShopList
import no.norsatix.tienda.data.repository.cart.ProductCartId
import no.norsatix.tienda.data.repository.cart.isListInCart
import no.norsatix.tienda.data.repository.shoplist.ListMode

/**
 * Every banner is mapped as a Carousel banner and given the grid's own trackingProperties, not a
 * per-banner value.
 */
private suspend fun BlockItemDto.FlexibleGrid.map(
    deepLinker: DeepLinker,
): BlockItemUi.FlexibleGrid {
    return BlockItemUi.FlexibleGrid(
        id = id.orEmpty(),
        title = title.orEmpty(),
        items = banners.mapParallel { banner, _ ->
            banner.mapBanner(
                deepLinker = deepLinker,
                trackingProperties = trackingProperties,
                bannerType = BlockItemUi.BannerItemUi.Type.Carousel,
            )
        },
    )
}

private fun BlockItemDto.HorizontalProductLists.map(
    currentCartQuantities: Map<ProductCartId, Int>,
): BlockItemUi {
    // The header carries the block title, so the horizontal list below gets an empty title to
    // avoid showing it twice.
    return BlockItemUi.ListItemUi(
        items =
            listOf(
                BlockItemUi.ListHeaderUi(
                    id = id,
                    title = title.orEmpty(),
                    icon = icon.mapIcon(),
                    onClick =
                        Navigation.Direction(ListNavigator.listFor(mode = ListMode.PRODUCT)),
                ),
                BlockItemUi.HorizontalListBlockUi(
                    id = id,
                    title = "",
                    shopLists =
                        itemList.orEmpty().mapIndexed { index, it ->
                            val isHorizontalListLayout = index == 0

                            // Only the first list (index 0) is drawn in list layout; every later
                            // one uses the other layout.
                            ShopList(
                                id = it.id,
                                isListLayout = isHorizontalListLayout,
                                title = it.title.orEmpty(),
                                simpleListDate = it.totalItemsText.orEmpty(),
                                simpleListPrice = it.totalPriceText.orEmpty(),
                                images =
                                    it.images
                                        ?.map { image ->
                                            ProductsListUiMapper.mapImage(listOf(image))
                                        }.orEmpty(),
                                onClick =
                                    ShopList.Type.Openable(
                                        Navigation.Direction(
                                            ShopListNavigator.toLink(
                                                ShopListParam(
                                                    id = it.id,
                                                    title = title,
                                                ),
                                                R.string.analytics_screen_shop_list_detail,
                                            ),
                                        ),
                                    ),
                                mode = ListMode.PRODUCT,
                                trackingData =
                                    CartTrackingProduct(
                                        location = it.trackingProperties?.location,
                                        listName = it.trackingProperties?.listName,
                                        listId = it.trackingProperties?.listId,
                                    ),
                                isSingleHorizontalListLayout =
                                    itemList?.size == 1,
                                isInCart = currentCartQuantities.isListInCart(it.id),
                            )
                        },
                ),
            ),
    )
}

private suspend fun BlockItemDto.OrderGridDto.map(
    deepLinker: DeepLinker,
): BlockItemUi {
    // The when is an expression, so a new variant fails to compile until it gets a branch here.
    return when (variant) {
        BlockItemDto.OrderGridVariantDto.HORIZONTAL -> {
            // Each order becomes its own carousel page holding a single item.
            BlockItemUi.RowCarouselUiItem(
                id = id,
                title = title,
                navigation =
                    target?.mapNavigation(
                        blockId = id,
                        deepLinker = deepLinker,
                    ),
                itemList =
                    orders
                        .map { order ->
                            BlockItemUi.RowCarouselUiItem.Carousel(
                                listOf(order.mapOrder(deepLinker)).toImmutableList(),
                            )
                        }.toImmutableList(),
                cardVariant = orders.firstOrNull()?.card.getCardVariant(),
                trackingProperties = trackingProperties.mapToClickEventData(),
            )
        }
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
                                onClick = target.mapNavigation(blockId = id, deepLinker = deepLinker),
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
