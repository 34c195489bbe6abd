/*
 * Turns an order-details response into the item list the order screen renders, and also supplies
 * separate mappers for the meals list, the order info list, product labels and alert banners. The
 * entry point, mapToOrderDetailsUi, builds the summary card and then the optional section links.
 * It then adds the product groups from mapToOrderDetailsTabItems and the extra-cost groups, and
 * joins them in that fixed order. Text comes from ResourceHelper, prices come from PriceFormatter
 * with the summary currency, and link targets come from DeepLinker or the route builders.
 * Free-text style and payment-state values from the server are matched to enum names ignoring
 * case, with a fallback when nothing matches.
 */
package no.norsatix.tienda.data.mapper

import com.belretec.messenger.support.ComplaintRoutes
import com.ramcosta.composedestinations.generated.destinations.OrderInfoDestination
import com.ramcosta.composedestinations.generated.destinations.PostShoppingSurveyDestination
import com.belretec.messenger.support.Spacing
import com.belretec.messenger.support.OrderRecipeRoutes
import com.belretec.messenger.support.OrderRemoveRoutes

import no.norsatix.tienda.R.plurals
import no.norsatix.tienda.R.string
import no.norsatix.tienda.api.model.orders.CancelOrderAlertDto
import no.norsatix.tienda.api.model.orders.InfoDto
import no.norsatix.tienda.api.model.orders.ItemsDto
import no.norsatix.tienda.api.model.orders.LabelType
import no.norsatix.tienda.api.model.orders.OrderActionKindDto
import no.norsatix.tienda.api.model.orders.OrderDetailsAlertBannerDto
import no.norsatix.tienda.api.model.orders.OrderDetailsDto
import no.norsatix.tienda.api.model.orders.OrderStatusDto
import no.norsatix.tienda.api.model.orders.OrderedProduct
import no.norsatix.tienda.api.model.orders.OrderedProductLabel
import no.norsatix.tienda.api.model.orders.SummaryDto
import no.norsatix.tienda.api.model.product.CartTrackingProduct
import no.norsatix.tienda.api.model.recipe.RecipeDto
import no.norsatix.tienda.api.model.shoplist.ShopListDto
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillSize
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillVariant
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.common.ui.screen.TiendaScreenToolbar
import no.norsatix.tienda.core.common.ui.util.formatter.PriceFormatter
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.cell.compose.SpacerItem
import no.norsatix.tienda.core.ui.model.ExtraLineItem
import no.norsatix.tienda.core.ui.model.ExtraLineItemStyle
import no.norsatix.tienda.core.ui.model.GenericListUi
import no.norsatix.tienda.core.ui.model.ImageUi
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.alert.AlertActionButton
import no.norsatix.tienda.core.ui.model.alert.AlertItem
import no.norsatix.tienda.core.ui.model.alert.AlertType
import no.norsatix.tienda.core.ui.model.blocks.BlockImageUi
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.core.ui.model.product.StickyHeader
import no.norsatix.tienda.data.repository.cart.ProductCartId
import no.norsatix.tienda.data.repository.shoplist.ListMode
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper
import no.norsatix.tienda.feature.orderDetails.OrderDetailsEvents
import no.norsatix.tienda.feature.orderDetails.model.CancelOrderAlert
import no.norsatix.tienda.feature.orderDetails.model.OrderDetails
import no.norsatix.tienda.feature.orderDetails.model.OrderDetailsAction
import no.norsatix.tienda.feature.orderDetails.model.OrderDetailsSectionLink
import no.norsatix.tienda.feature.orderDetails.model.OrderDetailsUIItems
import no.norsatix.tienda.feature.orderDetails.model.PaymentStatus
import no.norsatix.tienda.feature.recipe.getDifficultyText
import no.norsatix.tienda.feature.recipe.model.RecipeUiItem
import no.norsatix.tienda.feature.survey.postshopping.getSurveyUrl

import se.mathem.mathem.R

/**
 * The summary item is returned twice: once as orderSummary and once as the first entry of
 * listItems, so both copies come from the same mapping.
 */
fun OrderDetailsDto.mapToOrderDetailsUi(
    resourceHelper: ResourceHelper,
    sharedPreferenceHelper: SharedPreferenceHelper,
    deepLinker: DeepLinker,
): OrderDetails {
    // The product count passed here only feeds the plural subtitle of the order-again action.
    val orderSummary = summary.mapToOrderSummaryItem(
        deepLinker,
        resourceHelper,
        sharedPreferenceHelper,
        this.activeSurveyId,
        this.items.productCount,
    )
    val orderDetailsTabItems = items.mapToOrderDetailsTabItems(summary.currency, deepLinker)

    // Each extra group becomes one OrderedExtraLineItem, and only the last group gets a divider.
    // For example, with three groups the indices are 0, 1 and 2 and lastIndex is 2, so only the
    // third shows a divider. An empty group list adds nothing.
    val orderedExtraItemGroup = this.items.extraItemGroups.mapIndexed { index, extraItemGroup ->
        val displayStyle = ExtraLineItemStyle.values().firstOrNull {
            it.name.equals(extraItemGroup.displayStyle, true)
        } ?: ExtraLineItemStyle.Secondary

        // The formatted amount goes into name and the description into title. The long-description
        // lines are joined with newlines, so ["a", "b"] becomes "a\nb", while an empty list gives
        // null content.
        val extraLineItem = extraItemGroup.items.map { extraItem ->
            ExtraLineItem(
                name = PriceFormatter.getPrice(extraItem.grossAmount, summary.currency),
                nameAccessibilityLabel = PriceFormatter.getAccessibilityPrice(
                    extraItem.grossAmount,
                    summary.currency,
                ),
                title = extraItem.description,
                content = extraItem.longDescription?.content?.reduceOrNull { acc, s -> "$acc\n$s" },
                learnMoreTitle = extraItem.longDescription?.title,
            )
        }

        // Each extra line is grouped under the style picked above.
        OrderDetailsUIItems.OrderedExtraLineItem(
            extraLineItems = extraLineItem,
            displayStyle = displayStyle,
            showDivider = this.items.extraItemGroups.lastIndex == index,
        )
    }

    // This is null unless the server's primary action is a file-complaint kind.
    val primaryAction = mapPrimaryAction()

    // The remove-items link exists only while the server sends a removal cutoff text. It routes to
    // the remove screen for this order number.
    val orderInfo = if (summary.status.removeFromOrderCutoffText != null) {
        OrderDetailsSectionLink(
            title = resourceHelper.getString(string.open_order_order_confirmed_remove_items_cta),
            startDrawable = BlockImageUi.HasImage(
                image = ImageUi.VectorResource(R.drawable.ic_delete_sweep_rounded_outline),
            ),
            action = Navigate(
                Navigation.Direction(OrderRemoveRoutes.route(summary.orderNumber, true)),
            ),
        )
    } else {
        null
    }
    // The order info link is always added and opens the info destination for this order number.
    val orderInfoSection = OrderDetailsSectionLink(
        title = resourceHelper.getString(string.order_details_order_info_header),
        startDrawable = BlockImageUi.HasImage(
            image = ImageUi.VectorResource(R.drawable.ic_subject_rounded_outline),
        ),
        action = Navigate(
            navigation = Navigation.Direction(
                OrderInfoDestination(
                    screenNameRes = string.analytics_screen_order_info,
                    orderNumber = summary.orderNumber,
                ),
            ),
        ),
    )
    // Unlike the other links, this one fires a screen event that opens the options bottom sheet,
    // rather than navigating.
    val moreOptions = OrderDetailsSectionLink(
        title = resourceHelper.getString(string.order_details_order_info_options),
        startDrawable = BlockImageUi.HasImage(
            image = ImageUi.VectorResource(R.drawable.ic_more_horiz_rounded_outline),
        ),
        action = OrderDetailsEvents.OpenOptionsBottomSheet,
    )

    // Shown when the order holds recipes or dinner lists
    val lastOrderedRecipes = if (!recipes.isNullOrEmpty() || !dinnerLists.isNullOrEmpty()) {
        OrderDetailsSectionLink(
            title = resourceHelper.getString(string.dinners_order_confirmation_recipes_and_dinners_cta),
            startDrawable = BlockImageUi.HasImage(
                image = ImageUi.VectorResource(R.drawable.ic_cutlery_rounded_filled),
            ),
            action = Navigate(
                navigation = Navigation.Direction(
                    OrderRecipeRoutes.route(
                        screenNameId = string.analytics_screen_ordered_recipes,
                        orderNumber = summary.orderNumber,
                    ),
                ),
            ),
        )
    } else {
        null
    }

    // listOfNotNull drops the absent links, so the display order is: primary action, remove items,
    // order info, recipes, more options. For example, with no primary action, no cutoff text and
    // no recipes, only order info and more options remain.
    val sections = listOfNotNull<GenericListItem>(
        primaryAction,
        orderInfo,
        orderInfoSection,
        lastOrderedRecipes,
        moreOptions,
    )

    // The final order is summary, then section links, then product groups, then extra-cost groups.
    return OrderDetails(
        orderSummary = orderSummary,
        listItems = listOf(orderSummary) + sections + orderDetailsTabItems + orderedExtraItemGroup,
        productCount = this.items.productCount,
    )
}

/**
 * Builds the products part of the screen. It starts with a medium spacer, then adds the banner
 * alert if one is sent, then for each item group an expanded sticky header followed by that
 * group's products. For example, two groups of 2 and 3 products with no banner give 1 + 2 + 5 = 8
 * items.
 */
private fun ItemsDto.mapToOrderDetailsTabItems(currency: String, deepLinker: DeepLinker): List<GenericListItem> {
    val orderedTabItems: MutableList<GenericListItem> = mutableListOf()
    orderedTabItems.add(SpacerItem(Spacing.spacingMedium))
    this.alertBanner?.mapAlertItem(deepLinker)?.let { orderedTabItems.add(it) }
    this.itemGroups.forEach { itemGroup ->
        orderedTabItems.add(
            StickyHeader.CartGroup(
                title = itemGroup.name,
                isExpanded = true,
            ),
        )
        val orderedProductItems: List<OrderDetailsUIItems.OrderedProductItem> = itemGroup.orderedProducts.map {
            it.mapToOrderedProductItem(currency)
        }
        orderedTabItems.addAll(orderedProductItems)
    }
    // toList returns a copy, so callers get a read-only list rather than the mutable builder.
    return orderedTabItems.toList()
}

/**
 * Builds the top summary card from the summary DTO. The survey id and product count come from the
 * parent response rather than from the summary itself.
 */
private fun SummaryDto.mapToOrderSummaryItem(
    deepLinker: DeepLinker,
    resourceHelper: ResourceHelper,
    sharedPreferenceHelper: SharedPreferenceHelper,
    activeSurveyId: String?,
    itemCount: Int,
): OrderDetailsUIItems.OrderSummary {
    val paymentTextSummary = status.paymentStatusText
    // The payment state is matched to PaymentStatus names ignoring case. A null or unknown value
    // becomes GENERIC.
    val paymentState = PaymentStatus.values().firstOrNull {
        it.name.equals(
            status.paymentStatusState,
            true,
        )
    } ?: PaymentStatus.GENERIC
    // The order status prefers the delivery status text and uses status.content only when that
    // text is null.
    return OrderDetailsUIItems.OrderSummary(
        paymentTextSummary = paymentTextSummary,
        paymentState = paymentState,
        address = delivery.deliveryAddress,
        deliveryTime = delivery.deliveryTime,
        orderStatus = delivery.statusText ?: status.content,
        orderNumber = orderNumber,
        cutoffTimeMessage = delivery.cutoffText,
        alertItem = this.status.alertBanner?.let {
            // The status banner becomes a warning alert with no close icon. Its optional button
            // navigates to the resolved page, and the button title is also passed to the deep
            // linker.
            AlertItem(
                title = it.title,
                description = it.content,
                alertType = AlertType.Warning(
                    actionButton = it.ctaButton?.let { actionButton ->
                        AlertActionButton(
                            buttonTextId = actionButton.title,
                            navigation = deepLinker.getNavigation(
                                url = actionButton.resolvedPage,
                                title = actionButton.title,
                            ),
                            isActive = true,
                        )
                    },
                ),
                hasCloseIcon = false,
            )
        }?.let { OrderDetailsUIItems.OrderDetailsAlert(alertItem = it) },
        doorstepDeliveryInfo = this.delivery.tracking?.let { tracking ->
            val orderTrackingData = tracking.data
            // A doorstep option is built only when tracking exists, its data says doorstep
            // delivery can be selected, and a toggle URL is present. If tracking is present but
            // either condition fails, the result is still null.
            val toggleUrl = tracking.doorstepDeliveryToggleUrl
            if (orderTrackingData?.canSelectDoorstepDelivery == true && toggleUrl != null) {
                OrderDetailsUIItems.DoorStepDeliveryInfo(orderTrackingData.isDoorstepDelivery, toggleUrl)
            } else {
                null
            }
        },
        cancelOrderInfo = this.status.cancelOrderAlert?.mapCancelOrderAlert(),
        deliveryImageUrl = this.delivery.deliveryImageUrl,
        orderAgainAction = status.mapOrderAgain(resourceHelper, itemCount),
        fileReportAction = status.mapFileComplaint(resourceHelper),
        postDeliverySurveyRoute = activeSurveyId?.let {
            // The survey route exists only when a survey id is set. The id must be a numeric
            // string, because toInt parses it for the destination.
            Navigation.Direction(
                PostShoppingSurveyDestination(
                    it.toInt(),
                    getSurveyUrl(sharedPreferenceHelper, it),
                    true,
                ),
            )
        },
    )
}

/**
 * Copies the cancel alert one to one, with the DTO's content becoming the description and the
 * button's title and URL split into two fields.
 */
fun CancelOrderAlertDto.mapCancelOrderAlert(): CancelOrderAlert {
    return CancelOrderAlert(
        title = title,
        description = content,
        btnText = button.title,
        url = button.url,
    )
}

/**
 * Only the file-complaint kind yields an action, using the server's title and description. A null
 * action or any other kind returns null.
 */
private fun OrderDetailsDto.mapPrimaryAction(): OrderDetailsAction? {
    val primaryAction = summary.status.primaryAction
    val secondaryCta = when (primaryAction?.kind) {
        OrderActionKindDto.FILE_ORDER_COMPLAINT -> {
            OrderDetailsAction(
                title = primaryAction.title,
                subtext = primaryAction.description,
                action = Navigate(Navigation.Direction(ComplaintRoutes.route(ComplaintRoutes.FILE_COMPLAINT))),
            )
        }

        else -> null
    }
    return secondaryCta
}

/**
 * Uses a local title with no subtext when the status allows a complaint. It uses the same
 * complaint route as the primary action, and the two are built independently, so both can appear
 * at once.
 */
@Suppress("MagicNumber")
private fun OrderStatusDto.mapFileComplaint(resourceHelper: ResourceHelper): OrderDetailsAction? {
    return if (this.canFileOrderComplaint) {
        OrderDetailsAction(
            title = resourceHelper.getString(string.order_details_report_issue_title),
            subtext = null,
            action = Navigate(Navigation.Direction(ComplaintRoutes.route(ComplaintRoutes.FILE_COMPLAINT))),
        )
    } else {
        null
    }
}

/**
 * The subtitle uses the plural resource with itemCount, so the count picks the matching plural
 * form. Tapping sends the AddToCart event instead of navigating.
 */
@Suppress("MagicNumber")
private fun OrderStatusDto.mapOrderAgain(resourceHelper: ResourceHelper, itemCount: Int): OrderDetailsAction? {
    return if (this.canBeOrderedAgain) {
        OrderDetailsAction(
            title = resourceHelper.getString(string.order_details_options_sheet_add_to_cart),
            subtext = resourceHelper.getQuantityString(
                plurals.order_details_add_products_number_to_cartformat,
                itemCount,
            ),
            action = OrderDetailsEvents.AddToCart,
        )
    } else {
        null
    }
}

/**
 * Each label becomes an extra-small pill. NOT_DELIVERED gets the Critical variant and every other
 * label type gets Warning. Order is kept, and an empty list gives no tags.
 */
fun List<OrderedProductLabel>.mapLabels(): List<ProductListItem.Tag> {
    return this.map {
        ProductListItem.Tag(
            title = it.title,
            kPillType = KPillType(
                variant = when (it.type) {
                    LabelType.NOT_DELIVERED -> KPillVariant.Critical
                    else -> KPillVariant.Warning
                },
                size = KPillSize.ExtraSmall,
            ),
        )
    }
}

/**
 * Maps one ordered product to a list row priced in the order currency, carrying its per-product
 * complaint flag.
 */
private fun OrderedProduct.mapToOrderedProductItem(currency: String): OrderDetailsUIItems.OrderedProductItem {
    // A var is used because the badge is set inside the promotion let. It stays null when there is
    // no promotion.
    var badge: ProductListItem.Tag? = null
    promotion?.let {
        badge = with(ProductsListUiMapper) { it.toTag(discount) }
    }

    return OrderDetailsUIItems.OrderedProductItem(
        id = productId,
        image = productImage,
        name = description,
        quantity = quantity.toInt(),
        vat = vatText,
        currentPrice = PriceFormatter.getPrice(grossAmount, currency),
        badge = if (discount?.isDiscounted == true) {
            // The promotion badge is shown only when the discount says the product is discounted.
            // A null discount hides it.
            badge
        } else {
            null
        },
        tags = labels.mapLabels() + listOfNotNull(
            promotion?.let { with(ProductsListUiMapper) { it.addPromotion(badge, false) } },
        ),
        canFileOrderComplaint = canFileOrderComplaint,
    )
}

/**
 * Builds the meals screen list with all recipe items first, then all dinner list items, each
 * titled by its own title. A null cooking duration is replaced by an empty value through orEmpty.
 */
fun mapMealsToListUi(
    recipes: List<RecipeDto>,
    dinners: List<ShopListDto>,
    resourceHelper: ResourceHelper,
    cartQuantity: Map<ProductCartId, Int>,
): GenericListUi {
    return GenericListUi(
        title = resourceHelper.getString(string.dinners_order_confirmation_recipes_and_dinners_cta),
        listItems = recipes.map {
            OrderDetailsUIItems.OrderedRecipeItem(
                title = it.title,
                recipeUiItem = RecipeUiItem(
                    id = it.id,
                    title = it.title,
                    imageUrl = it.imageUrl,
                    providerName = it.providerName,
                    cookingDifficulty = getDifficultyText(resourceHelper, it.difficulty),
                    cookingDuration = it.cookingDuration.orEmpty(),
                    isPromoted = it.isPromoted,
                    isLikedByUser = it.isLikedByUser,
                    likeCount = it.likeCount,
                ),
            )
        } + dinners.map {
            // Dinner lists are mapped in DINNER mode with swipe menus off, the current cart
            // quantities, and tracking tagged with the order-detail location plus the list's own
            // id and name when present.
            OrderDetailsUIItems.OrderedDinnerItem(
                title = it.title,
                shopListUi = it.map(
                    resourceHelper,
                    isSwipeMenuAllowed = false,
                    listMode = ListMode.DINNER,
                    cartQuantity = cartQuantity,
                    cartTrackingProduct = CartTrackingProduct(
                        fromListId = it.trackingPropertiesDto?.listId,
                        trackingListName = it.trackingPropertiesDto?.listName,
                        trackingLocation = "Order Detail",
                    ),
                ),
            )
        },
        toolbar = TiendaScreenToolbar.Back,
    )
}

/**
 * Builds the same warning alert shape as the summary banner, but the deep linker gets only the
 * URL, with no title. mapToOrderDetailsTabItems uses this for the items banner.
 */
fun OrderDetailsAlertBannerDto.mapAlertItem(deepLinker: DeepLinker): OrderDetailsUIItems.OrderDetailsAlert {
    return OrderDetailsUIItems.OrderDetailsAlert(
        alertItem = AlertItem(
            title = this.title,
            description = this.content,
            alertType = AlertType.Warning(
                actionButton = this.ctaButton?.let { actionButton ->
                    AlertActionButton(
                        buttonTextId = actionButton.title,
                        navigation = deepLinker.getNavigation(
                            url = actionButton.resolvedPage,
                        ),
                        isActive = true,
                    )
                },
            ),
            hasCloseIcon = false,
        ),
    )
}

/**
 * Makes one info row per entry, in the original order, under the order info header. An empty list
 * gives a screen with only the title and back toolbar.
 */
fun List<InfoDto>.mapOrderInfoToFragmentListUi(resourceHelper: ResourceHelper): GenericListUi {
    return GenericListUi(
        title = resourceHelper.getString(string.order_details_order_info_header),
        listItems = this.map {
            OrderDetailsUIItems.OrderedInfoItem(
                title = it.title,
                content = it.content,
            )
        },
        toolbar = TiendaScreenToolbar.Back,
    )
}
