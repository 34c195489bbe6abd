package no.norsatix.tienda.data.mapper

import androidx.annotation.StringRes
import com.belretec.messenger.support.RegularDeliveryDirections
import com.belretec.messenger.support.ReservationDirections
import com.belretec.messenger.support.uT0

import no.norsatix.tienda.R
import no.norsatix.tienda.analytics.events.clicks.BannerClickEvent
import no.norsatix.tienda.analytics.events.context.DisplayBannerContext
import no.norsatix.tienda.analytics.events.context.LocationContext
import no.norsatix.tienda.analytics.events.model.ClickEventData
import no.norsatix.tienda.api.model.blocks.BlockItemDto
import no.norsatix.tienda.api.model.blocks.CarouselBackgroundColorDto
import no.norsatix.tienda.api.model.blocks.LinkListItemDto
import no.norsatix.tienda.api.model.blocks.TipVariantDto
import no.norsatix.tienda.api.model.blocks.TrackingPropertiesDto
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.deeplink.model.DeeplinkPath
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.blocks.BackgroundVariantUi
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.data.repository.cart.ProductCartId
import no.norsatix.tienda.feature.recurringSlotReservation.components.OptionAction

/**
 * A tip is closeable only when dismissUrl has non-blank text; a missing title or description
 * becomes an empty string.
 */
private suspend fun BlockItemDto.TipItemDto.mapTip(
    deepLinkService: DeepLinker,
): BlockItemUi.TipItemUi = BlockItemUi.TipItemUi(
    id = id,
    title = title ?: "",
    body = description ?: "",
    image = image.mapImage(),
    button = button.mapButton(id, deepLinkService),
    closeable = !dismissUrl.isNullOrBlank(),
    onCloseUrl = dismissUrl,
    variant = when (variant) {
        // As a `when` expression over the enum, this must cover every TipVariantDto value, so a
        // new variant fails to compile until it gets a branch here.
        TipVariantDto.DEFAULT -> BlockItemUi.TipItemUi.KTipType.DEFAULT
        TipVariantDto.SPOTLIGHT -> BlockItemUi.TipItemUi.KTipType.SPOTLIGHT
    },
)

/**
 * The destination is null when the block has no target. For example, 10 products with pageSize 4
 * give pages of 4, 4 and 2; chunked throws if pageSize is zero or negative.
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
        it.mapNavigation(
            id = id,
            deepLinkService = deepLinkService,
        )
    },
    // Products are split into pages of pageSize, one carousel page each
    items = uT0.V(
        ProductsListUiMapper.map(
            items = products,
            trackingPropertiesDto = trackingProperties,
            getCartQuantityPerProduct = getCartQuantityPerProduct,
        )
            .chunked(pageSize)
            .map { products ->
                BlockItemUi.RowCarouselUiItem.Carousel(uT0.V(products))
            },
    ),
    clickEventData = trackingProperties.mapToClickEventData(),
    backgroundVariantUi = when (backgroundColor) {
        CarouselBackgroundColorDto.SurfaceSpotlightSubdued ->
            BackgroundVariantUi.SurfaceSpotlightSubdued

        CarouselBackgroundColorDto.SurfaceSubdued ->
            BackgroundVariantUi.SurfaceSubdued

        CarouselBackgroundColorDto.None ->
            BackgroundVariantUi.None
    },
)

/**
 * Returns null when there are no tracking properties. Click data is null when clickEvent is
 * missing, but the banner title and context are still filled. The banner id becomes the section
 * locator, so 42 gives "42".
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
                    sectionLocator = bannerId?.toString(),
                    location = LocationContext(
                        location = trackingDTO.location ?: "",
                        locationDetail = trackingDTO.locationDetail ?: "",
                        locationType = trackingDTO.locationType,
                        locationId = trackingDTO.locationId,
                    ),
                )
            },
        bannerTitle = trackingDTO.bannerProperties?.bannerTitle ?: "",
        displayBannerContext = trackingDTO.bannerProperties?.let {
            // Present only when bannerProperties exist; billboardId comes from the bannerId
            // argument, not from the tracking data.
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
 * Returns null unless both the tracking properties and their clickEvent are present. Unlike banner
 * clicks, the section locator is always null.
 */
fun TrackingPropertiesDto?.mapToClickEventData(): ClickEventData? = this?.let { tracking ->
    tracking.clickEvent?.let { clickEventDto ->
        ClickEventData(
            action = clickEventDto.action ?: "",
            resourceType = clickEventDto.resourceType ?: "",
            resourceValue = clickEventDto.resourceValue ?: "",
            elementType = clickEventDto.elementType,
            sectionLocator = null,
            location = LocationContext(
                location = tracking.location ?: "",
                locationDetail = tracking.locationDetail ?: "",
                locationType = tracking.locationType,
                locationId = tracking.locationId,
            ),
        )
    }
}

/**
 * The options depend on the type of page the link resolves to; any other type yields no options.
 */
private suspend fun menuItems(
    link: LinkListItemDto,
    id: String,
    resourceHelper: ResourceHelper?,
    deepLinkService: DeepLinker,
): List<OptionAction> {
    // A link without a target has nothing to act on, so it shows no menu.
    val target = link.target ?: return emptyList()
    // An unresolved page or a page without a type also yields an empty menu, before any branch is
    // tried.
    return when (target.resolvedPage?.type ?: return emptyList()) {
        // The first option follows the link's own target, and the second opens the reservation
        // screen directly.
        DeeplinkPath.CHANGE_RECURRING_SLOT_RESERVATION -> listOf(
            OptionAction(
                text = resourceHelper.getStringOrDefault(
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
                text = resourceHelper.getStringOrDefault(
                    R.string.recurring_delivery_manage_reservation_card_change_delivery_cta,
                ),
                icon = se.mathem.mathem.R.drawable.ic_event_repeat_rounded_outline,
                event = Navigate(
                    Navigation.Direction(
                        ReservationDirections.route(true),
                        launchSingleTop = true,
                    ),
                ),
            ),
        )

        // Both options open the same screen and differ only in the flag; only full cancellation is
        // marked as a delete item.
        DeeplinkPath.CANCEL_RECURRING_SLOT_RESERVATION_CONFIRMATION -> listOf(
            OptionAction(
                text = resourceHelper.getStringOrDefault(
                    R.string.recurring_delivery_manage_reservation_card_skip_delivery_cta,
                ),
                event = cancelEvent(cancelReservation = false),
                icon = se.mathem.mathem.R.drawable.ic_close_rounded_outline,
            ),
            OptionAction(
                text = resourceHelper.getStringOrDefault(
                    R.string.recurring_delivery_manage_reservation_card_cancel_reservation_cta,
                ),
                event = cancelEvent(cancelReservation = true),
                icon = se.mathem.mathem.R.drawable.ic_delete_rounded_outline,
                isDeleteItem = true,
            ),
        )

        else -> emptyList()
    }
}

/**
 * Falls back to "N/A" when there is no helper or it returns no string.
 */
private fun ResourceHelper?.getStringOrDefault(@StringRes resId: Int) =
    this?.getString(resId) ?: "N/A"

private fun cancelEvent(cancelReservation: Boolean): Navigate {
    // Analytics screen title depends on whether the whole reservation or only the next delivery is cancelled
    val titleRes = if (cancelReservation) {
        R.string.analytics_screen_regular_deliveries_cancel_deliveries
    } else {
        R.string.analytics_screen_regular_deliveries_skip_next_delivery
    }
    // launchSingleTop keeps a repeated tap from stacking a second copy of the screen.
    return Navigate(
        destination = Navigation.Direction(
            route = RegularDeliveryDirections.route(titleRes, cancelReservation),
            launchSingleTop = true,
        ),
    )
}

/**
 * Maps each accordion in its original order.
 */
private suspend fun List<BlockItemDto.AccordionDto>.mapItems(
    deepLinkService: DeepLinker,
): List<BlockItemUi.AccordionUi> = map { it.mapAccordion(deepLinkService) }
