/*
 * Converts cart API data into the UI models for the cart screen list, the cart badge, the checkout
 * bar and validation results. getCartUiItems builds the screen list in a fixed order: the reward
 * banner above the alert block at the top, then an unavailable-products alert, dinners, grouped
 * and ungrouped product rows, a replacement CTA, summary groups, a coupon row and fee info. An
 * empty state is appended when nothing else is left. Product rows whose product matches an entry
 * in the `deleted` set are left out. The quantity map is passed down to each product mapper. The
 * other public functions are separate mappers that callers use on their own.
 */
package no.norsatix.tienda.data.mapper

import no.norsatix.tienda.core.ui.model.UiEvent
import com.belretec.messenger.support.RecipeNavigation
import com.belretec.messenger.support.ShopListNavigation
import kotlin.math.absoluteValue
import kotlinx.collections.immutable.toImmutableList
import no.norsatix.tienda.R
import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.cart.CartCouponDto
import no.norsatix.tienda.api.model.cart.CartDinnerDto
import no.norsatix.tienda.api.model.cart.CartDto
import no.norsatix.tienda.api.model.cart.CartGroupDto
import no.norsatix.tienda.api.model.cart.CartGroupType
import no.norsatix.tienda.api.model.cart.CartItemDto
import no.norsatix.tienda.api.model.cart.CartItemToAddDto
import no.norsatix.tienda.api.model.cart.CartValidationResult
import no.norsatix.tienda.api.model.product.CartTrackingProduct
import no.norsatix.tienda.app.CartBadge
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.RecipeDetail
import no.norsatix.tienda.app.navigation.model.ShopListParam
import no.norsatix.tienda.app.navigation.toProductCategory
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.common.ui.util.formatter.PriceFormatter
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.ImageUi
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.Nope
import no.norsatix.tienda.core.ui.model.RewardCardBannerSource
import no.norsatix.tienda.core.ui.model.RewardCardItem
import no.norsatix.tienda.core.ui.model.SummaryGroupItem
import no.norsatix.tienda.core.ui.model.SummaryLine
import no.norsatix.tienda.core.ui.model.alert.AlertItem
import no.norsatix.tienda.core.ui.model.alert.AlertType
import no.norsatix.tienda.core.ui.model.blocks.BlockImageUi
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.core.ui.model.product.AvailabilityUi
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.core.ui.model.product.ProductPriceUi
import no.norsatix.tienda.core.ui.model.product.StickyHeader
import no.norsatix.tienda.core.ui.model.product.Text
import no.norsatix.tienda.data.repository.cart.CartStateModel
import no.norsatix.tienda.data.repository.cart.CartStateRequestOnGoing
import no.norsatix.tienda.data.repository.cart.ProductCartId
import no.norsatix.tienda.data.repository.shoplist.ListMode
import no.norsatix.tienda.feature.cart.model.CartCheckOutBarUi
import no.norsatix.tienda.feature.cart.model.CartCouponUi
import no.norsatix.tienda.feature.cart.model.CartEmptyState
import no.norsatix.tienda.feature.cart.model.CartValidationErrorUi
import no.norsatix.tienda.feature.cart.model.CartValidationUi
import no.norsatix.tienda.feature.cart.model.CountryOfOriginCartCtaUi
import no.norsatix.tienda.feature.cart.model.DinnerInCart
import no.norsatix.tienda.feature.cart.model.DinnersInCartUi
import no.norsatix.tienda.feature.cart.model.toFeeProgressBarUi
import no.norsatix.tienda.feature.cart.ui.cell.FeeExtraInfo

/**
 * Server-supplied empty text wins over the local string resources. Note the swap: the server's
 * `content` becomes the UI title and its `title` becomes the header.
 */
private fun emptyCartState(cart: CartDto, resourceHelper: ResourceHelper): CartEmptyState {
    return cart.emptyCartText?.let {
        CartEmptyState(title = it.content, header = it.title)
    } ?: run {
        CartEmptyState(
            title = resourceHelper.getString(R.string.cart_empty_cart_view_description),
            header = resourceHelper.getString(R.string.cart_empty_cart_view_title),
        )
    }
}

/**
 * Returns null when the cart has no banner, so the caller adds no row.
 */
private fun getCartBannerItem(cart: CartDto): RewardCardItem? {
    return cart.cartBanner?.let {
        RewardCardItem(
            bannerText = it.text,
            imageUrlArray = it.imageUri,
            rewardCardBannerSource = RewardCardBannerSource.Cart,
            dismissUrl = it.dismissUrl)
    }
}

/**
 * Each helper returns null or an empty list when its part of the cart is absent, so the list only
 * grows with rows that have content. The order of the add calls below is the order shown on
 * screen.
 */
internal suspend fun CartDto.getCartUiItems(
    deleted: Set<CartItemToAddDto>,
    quantity: Map<ProductCartId, Int>,
    resourceHelper: ResourceHelper,
    currentGroup: CartGroupType,
    deepLinker: DeepLinker,
    isLoggedInUser: Boolean
): List<GenericListItem> {
    val cart = this
    val items: MutableList<GenericListItem> = mutableListOf()

    cart.alertBlock?.let { blockDto ->
        with(blockDto.mapAlert(deepLinker) as BlockItemUi.AlertBlockItemUi) {
            items.add(0, this.alert)
        }
    }

    // Both the alert and the banner are inserted at index 0, and the banner goes in second. With
    // both present, the list is [banner, alert], so the banner sits on top.
    getCartBannerItem(cart)?.let { items.add(0, it) }
    getUnavailableProductsBanner(cart, resourceHelper)?.let { items.add(it) }
    getDinnersInCartInCart(cart, resourceHelper, quantity)?.let { items.add(it) }

    items.addAll(
        getProductItemMapping(
            cart = cart,
            deleted = deleted,
            quantity = quantity,
            resourceHelper = resourceHelper,
            currentGroup = currentGroup
        )
    )

    if (cart.eligibleForReplacementReservation) {
        items.add(CountryOfOriginCartCtaUi)
    }

    items.addAll(summaryLinesItems(cart))

    // The coupon row appears only for logged-in users who have at least one entry in the quantity
    // map. It shows either the first claimable coupon or a default coupon row.
    if (isLoggedInUser && quantity.isNotEmpty()) {
        items.add(getValidCouponItem(cart))
    }

    cart.feeExtraInfo?.let { items.add(FeeExtraInfo(it)) }

    // Show the empty cart state when there is nothing else to show (the fee info row alone counts as nothing)
    if (
        items.isEmpty() ||
        (cart.feeExtraInfo != null && items.size == 1)
    ) {
        // Example: a cart whose only content is fee info gives [FeeExtraInfo], which has size 1.
        // The empty state is then appended after the fee row.
        items.add(emptyCartState(cart, resourceHelper))
    }

    return items
}

/**
 * Returns null when dinners is null or empty. Unknown entries are dropped. If every entry is
 * Unknown, mapNotNull returns an empty list, so the result is a DinnersInCartUi with no dinners
 * rather than null.
 */
private fun getDinnersInCartInCart(
    cartDto: CartDto,
    resourceHelper: ResourceHelper,
    cartQuantity: Map<ProductCartId, Int>
): DinnersInCartUi? {
    val dinners = cartDto.dinners?.takeIf { it.isNotEmpty() }?.mapNotNull { dinner ->
        when (dinner) {
            is CartDinnerDto.DinnerListValue -> DinnerInCart.DinnerListInCart(
                dinnerList = dinner.value.map(
                    resourceHelper = resourceHelper,
                    listMode = ListMode.DINNER,
                    cartQuantity = cartQuantity,
                    cartTrackingProduct = CartTrackingProduct(
                        fromListId = dinner.value.trackingPropertiesDto?.listId,
                        trackingLocation = "Cart",
                        trackingListName = dinner.value.trackingPropertiesDto?.listName
                    )
                )
            )
            is CartDinnerDto.RecipeValue -> DinnerInCart.RecipeInCart(
                recipeUiItem = dinner.value.toUiItem(
                    resourceHelper = resourceHelper
                )
            )
            CartDinnerDto.Unknown -> null
        }
    }?.toImmutableList()
    return dinners?.let { DinnersInCartUi(it) }
}

/**
 * Groups are emitted first, then ungrouped cart items. A group is emitted only when it has its
 * header plus at least one visible product row. hasItems drives both the header divider and the
 * search-screen flag of the first ungrouped row.
 */
fun getProductItemMapping(
    cart: CartDto,
    deleted: Set<CartItemToAddDto>,
    quantity: Map<ProductCartId, Int>,
    resourceHelper: ResourceHelper,
    currentGroup: CartGroupType,
): List<GenericListItem> {
    val items: MutableList<GenericListItem> = mutableListOf()

    // Set once a group has been added to the list
    var hasItems = false

    cart.groups?.forEach { group ->
        // Add header and at least 1 item in header
        val currentGroupList = mutableListOf<GenericListItem>()

        group.cartItems?.takeIf { it.isNotEmpty() }?.let { listItems ->

            val groupTitle = group.title.takeIf { !it.isNullOrBlank() }
                ?: resourceHelper.getString(R.string.cart_unsorted_products_section_title)

            currentGroupList.add(
                StickyHeader.CartGroup(
                    title = groupTitle,
                    addTopDivider = !hasItems,
                    action = group.groupTypeAction(currentGroup),
                    id = group.id?.toString().orEmpty(),
                    image =
                    if (currentGroup == CartGroupType.Collection) {
                        // Icons are chosen only in Collection mode, by the raw groupType string.
                        // Any other type, or any other mode, gets no image.
                        when (group.groupType) {
                            "recipes" -> BlockImageUi.HasImage(
                                image = ImageUi.VectorResource(se.mathem.mathem.R.drawable.ic_cutlery_rounded_outline)
                            )
                            "categories" -> BlockImageUi.HasImage(
                                image = ImageUi.VectorResource(se.mathem.mathem.R.drawable.ic_bookmark_rounded_outline)
                            )
                            else -> BlockImageUi.NoImage
                        }
                    } else {
                        BlockImageUi.NoImage
                    }
                )
            )

            listItems.forEach { item ->
                toItem(
                    cartItem = item,
                    cartAddedListItems = deleted,
                    amountCount = quantity,
                    isSearchScreen = false
                )?.let {
                    currentGroupList.add(it)
                }
            }
        }

        // Example: a group with three items, all matched in `deleted`, leaves only its header
        // (size 1). The whole group is skipped and hasItems is not set.
        if (currentGroupList.size > 1) {
            items.addAll(currentGroupList)
            hasItems = true
        }
    }

    cart.cartItems?.forEachIndexed { index, item ->
        toItem(
            cartItem = item,
            cartAddedListItems = deleted,
            amountCount = quantity,
            // Only the first ungrouped item, and only when no group was added
            isSearchScreen = !hasItems && index == 0,
        )?.let {
            items.add(it)
        }
    }

    return items
}

/**
 * Maps the raw groupType string to a tap action. "recipes" opens recipe detail, using -1 when id
 * is null. "categories" opens a product category in Category mode and a shop list detail
 * otherwise. Any other type yields Nope, meaning no action.
 */
private fun CartGroupDto.groupTypeAction(currentGroup: CartGroupType): UiEvent {
    return when (groupType) {
        "recipes" -> Navigate(
            Navigation.Direction(
                RecipeNavigation.toRecipeDetail(
                    navigationModel = RecipeDetail(
                        recipeId = id ?: -1,
                        title = title.orEmpty(),
                    ),
                    screenName = R.string.analytics_screen_recipe_detail,
                )
            )
        )
        "categories" -> {
            if (currentGroup == CartGroupType.Category) {
                Navigate(
                    Navigation.Direction(
                        toProductCategory(
                            id = id?.toString().orEmpty(),
                            name = title.orEmpty()
                        )
                    )
                )
            } else {
                Navigate(
                    Navigation.Direction(
                        ShopListNavigation.toShopListDetail(
                            shopListParam = ShopListParam(
                                listId = id,
                                listTitle = title.orEmpty(),
                            ),
                            screenName = R.string.analytics_screen_shop_list_detail,
                        )
                    )
                )
            }
        }
        else -> Nope
    }
}

/**
 * Returns null, hiding the row, when the product is null or when `cartAddedListItems` holds an
 * entry with the same productId, fromListId and fromRecipeId. Nulls compare equal in Kotlin, so an
 * entry with no list or recipe id matches an item whose tracking ids are also null.
 */
private fun toItem(
    cartItem: CartItemDto,
    cartAddedListItems: Set<CartItemToAddDto>,
    amountCount: Map<ProductCartId, Int>,
    isSearchScreen: Boolean,
): ProductListItem? {
    val clickedProduct = cartAddedListItems.find {
        it.productId == cartItem.product?.productId &&
            it.fromListId == cartItem.product?.cartTrackingProduct?.fromListId &&
            it.fromRecipeId == cartItem.product?.cartTrackingProduct?.fromListRecipeId
    }
    return if (null == clickedProduct) {
        cartItem.product?.let { product ->
            with(ProductsListUiMapper) {
                product.toProductUiItem(
                    hasAlternativeProducts = cartItem.hasAlternativeProducts == true,
                    cartQuantity = amountCount,
                    cartDisplayPriceTotal = cartItem.displayPriceTotal,
                    cartDiscountedDisplayPriceTotal = cartItem.discountedDisplayPriceTotal
                )
            }
        }
    } else {
        null
    }
}

/**
 * Collects items from every group plus the ungrouped items, and yields one alert if any of them is
 * marked unavailable. Items with null availability count as available. The alert is the same
 * however many items are unavailable.
 */
private fun getUnavailableProductsBanner(cartDto: CartDto, resourceHelper: ResourceHelper): AlertItem? {
    val productItems = mutableListOf<CartItemDto>()
    cartDto.groups?.forEach { item ->
        productItems.addAll(item.cartItems.orEmpty())
    }
    productItems.addAll(cartDto.cartItems.orEmpty())

    return productItems
        .find {
            val availability = it.availability
            availability != null && !availability.isAvailable
        }
        ?.let {
            AlertItem(
                description = resourceHelper.getString(R.string.cart_unavailable_products_alert_title),
                alertType = AlertType.Critical(),
                hasCloseIcon = false
            )
        }
}

/**
 * Only coupons with claimableCode == true qualify, so a coupon mapped here always gets
 * isValidCoupon = true. With none, a default CartCouponUi is returned.
 */
private fun getValidCouponItem(cart: CartDto): GenericListItem {
    val couponDto = cart.activeCoupons?.firstOrNull {
        it.claimableCode == true
    }
    return if (couponDto != null) {
        couponDto.mapValidCoupon()
    } else {
        CartCouponUi()
    }
}

/**
 * A success yields its data. A failure is passed to onFail, which must supply a fallback cart,
 * because this function always returns a CartDto.
 */
fun NetworkResponse<CartDto, *>.mapCartResult(
    onFail: (NetworkResponse.Failure) -> CartDto
): CartDto {
    return when (this) {
        is NetworkResponse.Failure -> (onFail(this))
        is NetworkResponse.Success -> this.data
    }
}

private fun CartCouponDto.mapValidCoupon() = CartCouponUi(
    description = this.description,
    isValidCoupon = this.claimableCode ?: false
)

/**
 * A whole summary group is skipped when its line list is empty or its first line's grossAmount is
 * exactly 0.0. Zero amounts in later lines are kept.
 */
private fun summaryLinesItems(cart: CartDto): List<SummaryGroupItem> {
    val items = mutableListOf<SummaryGroupItem>()
    cart.summaryLines?.forEach { summaryLines ->
        val lines = summaryLines.summaryLineList
            .takeIf { it.isNotEmpty() && it.first().grossAmount != 0.0 }
            ?.map { summaryLineGroupDto ->
                val price = PriceFormatter.getPrice(
                    summaryLineGroupDto.grossAmount,
                    cart.currencyCode,
                )
                val accessibilityPrice = PriceFormatter.getAccessibilityPrice(
                    summaryLineGroupDto.grossAmount,
                    cart.currencyCode,
                )
                SummaryLine(
                    title = summaryLineGroupDto.longDescription,
                    price = price,
                    accessibilityPrice = accessibilityPrice,
                    shortDescription = summaryLineGroupDto.description,
                    isTotal = summaryLineGroupDto.grossAmount < 0,
                    displayStyle = summaryLineGroupDto.displayStyle
                )
            }

        if (!lines.isNullOrEmpty()) {
            items.add(SummaryGroupItem(id = summaryLines.id, summaryLines = lines))
        }
    }
    return items
}

/**
 * oldValue -1 means there is no earlier count, so no change is announced. When currentCart is
 * null, the count falls back to oldValue. Example: oldValue 3 and quantityCount 5 give a change of
 * +2, an "added" announcement with 2, and badge text "5".
 */
fun CartStateModel.toCartBadge(
    resourceHelper: ResourceHelper,
    oldValue: Int,
): CartBadge {
    val newItemCount = this.currentCart?.quantityCount
    val amountOfLatestItemsChanged =
        if (newItemCount != null && oldValue != -1) newItemCount - oldValue else 0

    val dynamicNewItemCount = newItemCount ?: oldValue

    val isRequestOnGoing = this is CartStateRequestOnGoing

    val shouldShowItemCount = (dynamicNewItemCount > 0 || isRequestOnGoing)

    fun requestOnGoingCountText(): String {
        // While a request is in flight, the badge shows only spaces: three when the count is above
        // 9, otherwise two. Because this text is blank, no accessibility announcement is built
        // during a request.
        return if ( dynamicNewItemCount > 9) "   " else "  "
    }

    // Counts above 99 are capped in the text. Example: 150 shows "99+", while badgeValue still
    // carries 150.
    fun countText() = if (dynamicNewItemCount <= 99) dynamicNewItemCount.toString() else "99+"

    val badgeText = when {
        shouldShowItemCount.not() -> ""
        isRequestOnGoing -> requestOnGoingCountText()
        shouldShowItemCount -> countText()
        else -> ""
    }

    val cartBadgeDescription = if (badgeText.isNotBlank() &&
        amountOfLatestItemsChanged != 0
    ) {
        if (amountOfLatestItemsChanged > 0) {
            // For a removal, the negative change is passed as its absolute value. Example: 5 to 2
            // announces "removed" with 3.
            resourceHelper.getString(R.string.cart_item_added_accessibility_announcement, amountOfLatestItemsChanged)
        } else {
            resourceHelper.getString(
                R.string.cart_item_removed_accessibility_announcement,
                amountOfLatestItemsChanged.absoluteValue
            )
        }
    } else {
        ""
    }

    // The marker is sized by state: smallest while a request is ongoing, and largest for the "99+"
    // text.
    val markerSize = when {
        isRequestOnGoing -> 0.77f
        dynamicNewItemCount <= 99 -> 0.79f
        else -> 0.95f // Set the size for more than 99
    }

    return CartBadge(
        badgeValue = dynamicNewItemCount,
        badgeText = badgeText,
        description = cartBadgeDescription,
        isLoading = isRequestOnGoing,
        markerSize = markerSize
    )
}

fun CartDto.toCartCheckOutBarUi(totalGrossAmountOngoingRequest: Double = 0.0): CartCheckOutBarUi {
    // Adds the amount of an in-flight request to the server total before formatting. Example:
    // 100.0 plus 25.5 is shown as the price of 125.5.
    val totalGross = this.totalGrossAmount.plus(totalGrossAmountOngoingRequest)
    val totalPrice =
        PriceFormatter.getPrice(price = totalGross, currency = currencyCode)

    return CartCheckOutBarUi(
        totalPrice = totalPrice,
        feeProgressBarUi = feeProgressBarDto?.toFeeProgressBarUi()
    )
}

/**
 * A null error list stays null. Otherwise each error is copied field by field.
 */
fun CartValidationResult.toCartValidationUi(): CartValidationUi {
    return CartValidationUi(
        isValid = isValid,
        cartValidationError = cartValidationError?.map {
            CartValidationErrorUi(
                description = it.description,
                type = it.type,
                errorType = it.errorType
            )
        }
    )
}

/**
 * Builds a provisional list row from an add request before any server product data exists. It has
 * no image, is marked available, and uses only actualPrice; the unit price is 0.0 and the price
 * texts are empty.
 */
fun CartItemToAddDto.toProdListItem(quantity: Int): ProductListItem {
    return ProductListItem(
        id = this.productId,
        listId = this.fromListId,
        title = this.productName,
        image = no.norsatix.tienda.core.ui.model.product.ImageUi.NoImageUi,
        nameExtra = "",
        availability = AvailabilityUi.AvailableUi(null),
        productPrice = ProductPriceUi.RegularPriceUi(
            actualPrice = this.productPrice,
            actualUnitPrice = 0.0,
            originalUnitPriceAbbreviation = "",
            price = Text("", ""),
            unitPrice = Text("", ""),
        ),
        currency = this.currency,
        null,
        null,
        tags = listOf(),
        classifiers = listOf(),
        quantity = quantity,
        cartTrackingProduct = this.toTracking()
    )
}

/**
 * Copies the request's tracking fields one to one, so the row built above carries the same
 * tracking data as the add request.
 */
fun CartItemToAddDto.toTracking() = CartTrackingProduct(
    fromListId = this.fromListId,
    fromListRecipeId = this.fromRecipeId,
    fromSourceName = this.fromSourceName,
    trackingLocation = this.trackingLocation,
    trackingListName = this.trackingListName,
    trackingLocationId = this.trackingLocationId,
    trackingLocationType = this.trackingLocationType,
    trackingModelVariant = this.trackingModelVariant,
    trackingModelVersion = this.trackingModelVersion,
    trackingModelTimestamp = this.trackingModelTimestamp,
    trackingPredictionVersion = this.trackingPredictionVersion,
    trackingPredictionTimestamp = this.trackingPredictionTimestamp,
    fromSearchQuery = this.fromSearchQuery,
    fromRecipePortions = this.fromRecipePortions,
    fromRecipeQuantityUsed = this.fromRecipeQuantityUsed,
    trackingBuilderSessionUUID = this.trackingBuilderSessionUUID,
    fromSearchResultPosition = this.fromSearchResultPosition
)

/**
 * Both mapCartResult overloads erase to the same JVM signature, a NetworkResponse receiver and a
 * Function1 parameter. The distinct JvmName lets them coexist.
 */
@JvmName("mapCartValidationResult")
internal fun NetworkResponse<CartValidationResult, *>.mapCartResult(
    onFail: (NetworkResponse.Failure) -> CartValidationResult
) = when (this) {
    is NetworkResponse.Failure -> onFail(this)
    is NetworkResponse.Success -> this.data
}
