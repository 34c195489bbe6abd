/*
 * Converts product DTOs from the API into ProductListItem UI models for product lists, tiles and
 * the cart. The public map and toProductUiItem overloads all lead into the full toProductUiItem
 * overload. It works out the quantity to show, picks a regular or discounted price model and
 * builds the tag list in a fixed order. It also merges caller-supplied tracking fields with the
 * tracking data already on the product. The object keeps no state between calls. The sponsored
 * label text is looked up through a ResourceHelper resolved with summonKoin each time it is
 * needed.
 */
package no.norsatix.tienda.data.mapper

import no.norsatix.tienda.R
import no.norsatix.tienda.analytics.events.context.DinnerListContext
import no.norsatix.tienda.api.model.ProductImageDto
import no.norsatix.tienda.api.model.blocks.TrackingPropertiesDto
import no.norsatix.tienda.api.model.product.AvailabilityDto
import no.norsatix.tienda.api.model.product.CartTrackingProduct
import no.norsatix.tienda.api.model.product.ClientClassifierDto
import no.norsatix.tienda.api.model.product.DiscountDto
import no.norsatix.tienda.api.model.product.ProductDto
import no.norsatix.tienda.api.model.product.PromotionDto
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillSize
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillVariant
import no.norsatix.tienda.core.common.ui.util.formatter.PriceFormatter
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.amount.ProductAmountType
import no.norsatix.tienda.core.ui.model.classifiers.ClassifiersUi
import no.norsatix.tienda.core.ui.model.product.AvailabilityUi
import no.norsatix.tienda.core.ui.model.product.ImageUi
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.core.ui.model.product.ProductPriceUi
import no.norsatix.tienda.core.ui.model.product.Text
import no.norsatix.tienda.data.repository.cart.ProductCartId
import no.norsatix.tienda.data.repository.cart.getAllQuantity
import no.norsatix.tienda.data.repository.cart.getQuantity
import no.norsatix.tienda.data.repository.cart.toCartId
import no.norsatix.tienda.data.repository.summonKoin
import no.norsatix.tienda.feature.products.detail.convertAvailabilityToTag
import no.norsatix.tienda.feature.products.detail.convertDiscountExpiryToTag

/**
 * An object with no fields, so each result depends only on the arguments, the product DTO and the
 * shared formatter and resource helpers.
 */
internal object ProductsListUiMapper {

    /**
     * Only the first image is used; a null or empty list gives NoImageUi. A missing large image
     * becomes an empty URL, while the thumbnail URL is always read.
     */
    fun mapImage(images: List<ProductImageDto>?): ImageUi =
        images?.firstOrNull()?.let {
            ImageUi.HasImageUi(
                largeImageUrl = it.large?.url ?: "",
                smallImageUrl = it.thumbnail.url,
            )
        } ?: ImageUi.NoImageUi

    /**
     * Unlike mapImage, every image is kept in order. A null list yields an empty list rather than
     * a NoImageUi placeholder, so callers must handle having no entries.
     */
    fun mapImages(images: List<ProductImageDto>?): List<ImageUi> =
        images?.map {
            ImageUi.HasImageUi(
                largeImageUrl = it.large?.url ?: "",
                smallImageUrl = it.thumbnail.url,
            )
        } ?: emptyList()

    /**
     * There are three outcomes. With a description "Sold out" and isAvailable false, the result is
     * NotAvailableUi. With an empty description, the result is AvailableUi with null text,
     * whatever isAvailable says. With a null availability or a null description, the result is
     * AvailableUi(null) carrying whatever code is present.
     */
    private fun mapAvailability(availability: AvailabilityDto?) = availability?.description?.let {
        // Both conditions are needed for the not-available branch, so an unavailable product with
        // an empty description is still mapped to AvailableUi.
        if (it.isNotEmpty() && !availability.isAvailable) {
            AvailabilityUi.NotAvailableUi(
                text = it,
                notSoldToUser = availability.code.notSoldToUser(),
                code = availability.code,
            )
        } else {
            AvailabilityUi.AvailableUi(
                text = it.ifEmpty { null },
                code = availability.code,
            )
        }
    } ?: AvailabilityUi.AvailableUi(null, code = availability?.code)

    /**
     * True only for these five exact, case-sensitive codes. A null code or any other string gives
     * false.
     */
    private fun String?.notSoldToUser() = this != null &&
        (
            this == "sold_out" ||
                this == "sold_out_supplier" ||
                this == "restricted_item_user_policy" ||
                this == "unavailable_in_area" ||
                this == "not_for_sale"
            )

    /**
     * Used when the caller already has cart line totals, so nothing is multiplied here. Exact
     * Double equality picks the model. For example, 59.9 and 59.9 give a regular price, while 49.9
     * against 59.9 give a discount showing 49.9 with 59.9 as the price before.
     */
    private fun mapCartPrice(
        productDto: ProductDto,
        discountedDisplayPriceTotal: Double,
        displayPriceTotal: Double,
    ) = if (discountedDisplayPriceTotal == displayPriceTotal) {
        // Both parts of the price Text come from getPrice, so the accessibility text equals the
        // visible text. The unit price text is built from the product's per-unit gross price, not
        // from the total.
        ProductPriceUi.RegularPriceUi(
            price = Text(
                PriceFormatter.getPrice(discountedDisplayPriceTotal, productDto.currencyCode),
                PriceFormatter.getPrice(discountedDisplayPriceTotal, productDto.currencyCode),
            ),
            unitPrice = Text(
                PriceFormatter.getUnitPrice(
                    grossUnitPrice = productDto.grossUnitPrice,
                    unitPriceAbbreviation = productDto.unitPriceAbbreviation,
                    currency = productDto.currencyCode,
                ),
                PriceFormatter.getUnitPriceAccessibility(
                    unitPrice = productDto.grossUnitPrice,
                    unitPriceQuantityName = productDto.unitPriceAbbreviation,
                    currency = productDto.currencyCode,
                ),
            ),
            actualPrice = productDto.grossPrice,
            actualUnitPrice = productDto.grossUnitPrice,
            originalUnitPriceAbbreviation = productDto.unitPriceAbbreviation ?: "",
        )
    } else {
        // The discounted model carries no unit price text. actualPrice and actualUnitPrice stay
        // the product's per-unit values rather than the cart totals shown.
        ProductPriceUi.DiscountPriceUi(
            price = Text(
                PriceFormatter.getPrice(discountedDisplayPriceTotal, productDto.currencyCode),
                PriceFormatter.getAccessibilityPrice(
                    price = discountedDisplayPriceTotal,
                    currency = productDto.currencyCode,
                ),
            ),
            priceBeforeDiscount = Text(
                PriceFormatter.getPrice(displayPriceTotal, productDto.currencyCode),
                PriceFormatter.getAccessibilityPrice(
                    price = displayPriceTotal,
                    currency = productDto.currencyCode,
                ),
            ),
            actualPrice = productDto.grossPrice,
            actualUnitPrice = productDto.grossUnitPrice,
            originalUnitPriceAbbreviation = productDto.unitPriceAbbreviation ?: "",
        )
    }

    /**
     * Totals here are the per-item gross prices multiplied by quantity. For example, grossPrice
     * 20.0, undiscounted 25.0 and quantity 3 give a shown price of 60 and a price before of 75. A
     * quantity of 0 formats both as zero.
     */
    private fun mapPrice(productDto: ProductDto, quantity: Int): ProductPriceUi {
        // Copied to a local val so the compiler can smart-cast it to non-null inside the discount
        // branch.
        val discount = productDto.discount

        // A discount object alone is not enough. The current gross price must be strictly lower
        // than the undiscounted one, otherwise the regular price model is used.
        return if (discount != null && productDto.grossPrice < discount.undiscountedGrossPrice) {
            ProductPriceUi.DiscountPriceUi(
                price = Text(
                    PriceFormatter.getPrice(
                        price = productDto.grossPrice * quantity,
                        currency = productDto.currencyCode,
                    ),
                    PriceFormatter.getAccessibilityPrice(
                        price = productDto.grossPrice * quantity,
                        currency = productDto.currencyCode,
                    ),
                ),
                priceBeforeDiscount = Text(
                    PriceFormatter.getPrice(
                        price = discount.undiscountedGrossPrice * quantity,
                        currency = productDto.currencyCode,
                    ),
                    PriceFormatter.getAccessibilityPrice(
                        price = discount.undiscountedGrossPrice * quantity,
                        currency = productDto.currencyCode,
                    ),
                ),
                actualPrice = productDto.grossPrice,
                actualUnitPrice = productDto.grossUnitPrice,
                originalUnitPriceAbbreviation = productDto.unitPriceAbbreviation ?: "",
            )
        } else {
            // The visible and accessibility texts are the same getPrice output for the multiplied
            // total. The unit price stays per unit regardless of quantity.
            ProductPriceUi.RegularPriceUi(
                price = Text(
                    PriceFormatter.getPrice(productDto.grossPrice * quantity, productDto.currencyCode),
                    PriceFormatter.getPrice(productDto.grossPrice * quantity, productDto.currencyCode),
                ),
                unitPrice = Text(
                    PriceFormatter.getUnitPrice(
                        grossUnitPrice = productDto.grossUnitPrice,
                        unitPriceAbbreviation = productDto.unitPriceAbbreviation,
                        currency = productDto.currencyCode,
                    ),
                    PriceFormatter.getUnitPriceAccessibility(
                        unitPrice = productDto.grossUnitPrice,
                        unitPriceQuantityName = productDto.unitPriceAbbreviation,
                        currency = productDto.currencyCode,
                    ),
                ),
                actualPrice = productDto.grossPrice,
                actualUnitPrice = productDto.grossUnitPrice,
                originalUnitPriceAbbreviation = productDto.unitPriceAbbreviation ?: "",
            )
        }
    }

    /**
     * Keeps at most the first three classifiers in their given order. isImportant is copied as-is,
     * not used to filter or sort. A null list gives an empty list.
     */
    private fun mapImportantClassifier(clientClassifiers: List<ClientClassifierDto>?) =
        clientClassifiers?.take(3)?.map {
            ClassifiersUi(
                name = it.name,
                imageUrl = it.imageUrl,
                isImportant = it.isImportant,
            )
        } ?: emptyList()

    /**
     * Returns the tag for the promotion at index, or null when the list is null, empty or too
     * short. For example, with two promotions, index 1 maps the second and index 2 gives null.
     */
    private fun List<PromotionDto>?.addPromotionToTags(
        index: Int,
        discount: ProductListItem.Tag? = null,
        isAvailabilityAdded: Boolean = false,
    ): ProductListItem.Tag? =
        if (!isNullOrEmpty() && size > index) {
            this[index].addPromotion(discount, isAvailabilityAdded)
        } else {
            null
        }

    /**
     * The tag is dropped when an availability tag already took its place, or when it equals the
     * discount tag under Tag's equals. Dropping an equal tag keeps the same pill from showing
     * twice.
     */
    fun PromotionDto.addPromotion(
        discount: ProductListItem.Tag?,
        isAvailabilityAdded: Boolean,
    ): ProductListItem.Tag? {
        val uiTag = toTag()
        // A discount tag built with spoilage text differs from the plain promotion tag, so in that
        // case both stay.
        return uiTag.takeUnless { isAvailabilityAdded || uiTag == discount }
    }

    /**
     * Every tag gets the ExtraSmall pill size. Only the text and the variant depend on the
     * promotion and the optional discount.
     */
    fun PromotionDto.toTag(discountDto: DiscountDto? = null): ProductListItem.Tag {
        // Swapping in the discount text needs both the spoilage marker and a non-null discount
        // short description. Called without discountDto, as from addPromotion, even a spoilage
        // promotion keeps its own title. When accessibilityText is null, the title is used for it.
        val (text, description) = if (descriptionShort == "spoilage discount" && discountDto?.descriptionShort != null) {
            discountDto.descriptionShort to discountDto.descriptionShort
        } else {
            title to (accessibilityText ?: title)
        }

        // Checked on its own, apart from the text choice above, so spoilage promotions are always
        // shown with the Sale variant even when the promotion's own title is used.
        val pillVariant = if (descriptionShort == "spoilage discount") {
            KPillVariant.Sale
        } else {
            style.mapPillVariant()
        }

        return ProductListItem.Tag(
            title = text,
            accessibilityText = description,
            kPillType = KPillType(
                variant = pillVariant,
                size = KPillSize.ExtraSmall,
            ),
        )
    }

    /**
     * Unpacks TrackingPropertiesDto into single fields and forwards them. A null
     * trackingPropertiesDto passes nulls, so the product's own cartTrackingProduct values fill in.
     * This overload cannot set fromListRecipeId, fromListId, viewableEnabled or the cart totals,
     * so those take the full overload's defaults and prices always go through mapPrice.
     */
    fun ProductDto.toProductUiItem(
        amountType: ProductAmountType = ProductAmountType.Cart,
        trackingPropertiesDto: TrackingPropertiesDto?,
        hasAlternativeProducts: Boolean = false,
        numberOfProductsNeeded: Int? = null,
        cartQuantity: Map<ProductCartId, Int> = emptyMap(),
        name: String = this.name,
        extraTags: List<ProductListItem.Tag> = emptyList(),
        fromSourceName: String? = null,
        query: String? = null,
        trackingBuilderSessionUUID: String? = null,
        dinnerListContext: DinnerListContext? = null,
        stuck: Int = 1,
        quantity: Int? = null,
        showAllQuantity: Boolean = true,
        requestAccessibilityFocus: Boolean = false,
        isProductTile: Boolean = false,
    ): ProductListItem = toProductUiItem(
        amountType = amountType,
        hasAlternativeProducts = hasAlternativeProducts,
        numberOfProductsNeeded = numberOfProductsNeeded,
        cartQuantity = cartQuantity,
        name = name,
        extraTags = extraTags,
        location = trackingPropertiesDto?.location,
        listName = trackingPropertiesDto?.listName,
        locationDetail = trackingPropertiesDto?.locationDetail,
        locationId = trackingPropertiesDto?.locationId,
        locationType = trackingPropertiesDto?.locationType,
        fromSourceName = fromSourceName,
        query = query,
        modelVariant = trackingPropertiesDto?.modelVariant,
        modelVersion = trackingPropertiesDto?.modelVersion,
        modelTimestamp = trackingPropertiesDto?.modelTimestamp,
        predictionVersion = trackingPropertiesDto?.predictionVersion,
        predictionTimestamp = trackingPropertiesDto?.predictionTimestamp,
        trackingBuilderSessionUUID = trackingBuilderSessionUUID,
        dinnerListContext = dinnerListContext,
        stuck = stuck,
        quantity = quantity,
        showAllQuantity = showAllQuantity,
        requestAccessibilityFocus = requestAccessibilityFocus,
        isProductTile = isProductTile,
    )

    /**
     * Works in this order: resolve the amount, then the number of units to price, then
     * availability and the discount tags, then build the item with price, tags, classifiers and
     * merged tracking. When both cart totals are given, they replace the computed price.
     */
    fun ProductDto.toProductUiItem(
        amountType: ProductAmountType = ProductAmountType.Cart,
        hasAlternativeProducts: Boolean = false,
        numberOfProductsNeeded: Int? = null,
        cartQuantity: Map<ProductCartId, Int> = emptyMap(),
        name: String = this.name,
        extraTags: List<ProductListItem.Tag> = emptyList(),
        location: String? = null,
        listName: String? = null,
        locationDetail: String? = null,
        locationId: Long? = null,
        locationType: String? = null,
        fromSourceName: String? = null,
        query: String? = null,
        fromListRecipeId: Int? = null,
        fromListId: Int? = null,
        modelVariant: String? = null,
        modelVersion: String? = null,
        modelTimestamp: String? = null,
        predictionVersion: String? = null,
        predictionTimestamp: String? = null,
        trackingBuilderSessionUUID: String? = null,
        dinnerListContext: DinnerListContext? = null,
        stuck: Int = 1,
        quantity: Int? = null,
        showAllQuantity: Boolean = true,
        requestAccessibilityFocus: Boolean = false,
        isProductTile: Boolean = false,
        viewableEnabled: Boolean = true,
        cartDisplayPriceTotal: Double? = null,
        cartDiscountedDisplayPriceTotal: Double? = null,
    ): ProductListItem {
        // An explicit quantity wins. Otherwise the cart map is read by this product's cart id,
        // counting across all matching entries when showAllQuantity is true or only the exact id
        // when it is false. If that yields null, the product's own quantityFromCart is used.
        val amount = quantity
            ?: (if (showAllQuantity) cartQuantity.getAllQuantity(toCartId()) else cartQuantity.getQuantity(toCartId()))
            ?: quantityFromCart
        // An explicit count wins. Otherwise Cart items price the amount times stuck, and every
        // other amount type prices a single unit. For example, amount 2 and stuck 3 give 6 units
        // in the cart but 1 in a List. The item's quantity field still receives the amount, not
        // this count.
        val numberOfProducts = numberOfProductsNeeded
            ?: if (amountType == ProductAmountType.Cart) amount * stuck else 1
        // Computed once and reused both for the availability tag and for deciding whether the
        // second promotion is suppressed.
        val availability = mapAvailability(this.availability)
        val discount = this.discount
        // The discount tag needs isDiscounted to be true and at least one promotion. It is built
        // from the first promotion with the discount passed in, so spoilage text can apply.
        val discountTag = if (discount?.isDiscounted == true) promotions?.firstOrNull()?.toTag(discount) else null
        // Always stored on the item's discountExpiry field. It is kept out of the tag list for
        // product tiles.
        val discountExpiryTag = discount?.convertDiscountExpiryToTag()

        return ProductListItem(
            id = productId,
            listId = fromListId,
            image = mapImage(images),
            title = name,
            nameExtra = nameExtra ?: "",
            availability = availability,
            productPrice = if (cartDisplayPriceTotal != null && cartDiscountedDisplayPriceTotal != null) {
                // The cart totals are used only when both are present. If just one is given, the
                // price falls back to mapPrice.
                mapCartPrice(this, cartDiscountedDisplayPriceTotal, cartDisplayPriceTotal)
            } else {
                // Receives the resolved unit count, not the raw amount, so List items show the
                // price of one unit.
                mapPrice(this, numberOfProducts)
            },
            currency = currencyCode,
            discount = discountTag,
            discountExpiry = discountExpiryTag,
            tags = mutableListOf<ProductListItem.Tag>().apply {
                // Sponsored products get a promotion label ahead of all other tags
                if (metadata?.isSponsorLabeled == true) {
                    // The label text is resolved from Android resources through the Koin-provided
                    // helper on every sponsored product mapped.
                    add(
                        ProductListItem.Tag(
                            title = summonKoin().get<ResourceHelper>().getString(R.string.promotion_label_title),
                            kPillType = KPillType(
                                variant = KPillVariant.Neutral,
                                size = KPillSize.ExtraSmall,
                            ),
                        ),
                    )
                }

                // Caller-supplied tags come right after the sponsored label and before
                // availability and promotion tags.
                addAll(extraTags)
                // Product tiles never get an availability tag.
                val availabilityTag = if (!isProductTile) {
                    // Cart, Unavailable and ToBeChanged count as list-or-cart. List, as used by
                    // map, and any other type pass false.
                    val isListOrCart = amountType == ProductAmountType.Cart ||
                        amountType == ProductAmountType.Unavailable ||
                        amountType == ProductAmountType.ToBeChanged
                    convertAvailabilityToTag(availability, isListOrCart)
                } else {
                    null
                }
                // The first promotion is hidden only when it equals the discount tag. The
                // availability check does not apply to it.
                val firstPromotionTag = promotions?.addPromotionToTags(0, discountTag)
                // The second promotion is also dropped whenever availability text is present. For
                // example, with availability text and two promotions, the tags show availability
                // and the first promotion only.
                val secondPromotionTag = promotions?.addPromotionToTags(
                    index = 1,
                    discount = discountTag,
                    isAvailabilityAdded = !availability.availabilityText.isNullOrEmpty(),
                )

                // listOfNotNull removes the skipped tags and keeps this order. The full tag order
                // is: sponsor label, extra tags, availability, first promotion, second promotion,
                // then the expiry tag on non-tile items.
                addAll(
                    listOfNotNull(
                        availabilityTag,
                        firstPromotionTag,
                        secondPromotionTag,
                        if (!isProductTile) discountExpiryTag else null,
                    ),
                )
            },
            classifiers = mapImportantClassifier(clientClassifiers),
            quantity = amount,
            stuck = stuck,
            hasAlternatives = hasAlternativeProducts,
            amountType = amountType,
            cartTrackingProduct = toCartTracking(
                location = location ?: cartTrackingProduct?.trackingLocation,
                listName = listName ?: cartTrackingProduct?.trackingListName,
                locationDetail = locationDetail ?: cartTrackingProduct?.trackingLocationDetail,
                locationId = locationId ?: cartTrackingProduct?.trackingLocationId,
                locationType = locationType ?: cartTrackingProduct?.trackingLocationType,
                fromSourceName = fromSourceName ?: cartTrackingProduct?.fromSourceName,
                query = query,
                fromListRecipeId = fromListRecipeId ?: cartTrackingProduct?.fromListRecipeId,
                fromListId = fromListId ?: cartTrackingProduct?.fromListId,
                modelVariant = modelVariant ?: cartTrackingProduct?.trackingModelVariant,
                modelVersion = modelVersion ?: cartTrackingProduct?.trackingModelVersion,
                modelTimestamp = modelTimestamp ?: cartTrackingProduct?.trackingModelTimestamp,
                predictionVersion = predictionVersion ?: cartTrackingProduct?.trackingPredictionVersion,
                predictionTimestamp = predictionTimestamp ?: cartTrackingProduct?.trackingPredictionTimestamp,
                trackingBuilderSessionUUID = trackingBuilderSessionUUID
                    ?: cartTrackingProduct?.trackingBuilderSessionUUID,
                sourceUUID = metadata?.sourceUUID ?: cartTrackingProduct?.trackingSourceUUID,
            ),
            dinnerListContext = dinnerListContext,
            viewableEnabled = viewableEnabled,
            requestAccessibilityFocus = requestAccessibilityFocus,
        )
    }

    /**
     * Unpacks TrackingPropertiesDto into single fields for the overload below. A null
     * trackingPropertiesDto leaves every tracking field to come from each product.
     */
    @Suppress("LongParameterList")
    fun map(
        productsList: List<ProductDto>?,
        trackingPropertiesDto: TrackingPropertiesDto?,
        fromSourceName: String? = null,
        cartQuantity: Map<ProductCartId, Int> = emptyMap(),
        requestAccessibilityFocus: Boolean = false,
        isProductTile: Boolean = false,
    ): List<ProductListItem> =
        map(
            productsList = productsList,
            fromSourceName = fromSourceName,
            location = trackingPropertiesDto?.location,
            listName = trackingPropertiesDto?.listName,
            locationDetail = trackingPropertiesDto?.locationDetail,
            locationId = trackingPropertiesDto?.locationId,
            locationType = trackingPropertiesDto?.locationType,
            modelVariant = trackingPropertiesDto?.modelVariant,
            modelVersion = trackingPropertiesDto?.modelVersion,
            modelTimestamp = trackingPropertiesDto?.modelTimestamp,
            predictionVersion = trackingPropertiesDto?.predictionVersion,
            predictionTimestamp = trackingPropertiesDto?.predictionTimestamp,
            cartQuantity = cartQuantity,
            requestAccessibilityFocus = requestAccessibilityFocus,
            isProductTile = isProductTile,
        )

    /**
     * Each product is mapped as amountType List, so prices are for one unit. fromListId is taken
     * from the product's own tracking data. A caller's value overrides each product's tracking
     * field. Query and the session UUID are null here, and so is the recipe id unless the
     * product's tracking data has one. Only the item at index 0 can request accessibility focus. A
     * null list gives an empty list.
     */
    @Suppress("LongParameterList")
    fun map(
        productsList: List<ProductDto>?,
        fromSourceName: String? = null,
        location: String? = null,
        listName: String? = null,
        locationDetail: String? = null,
        locationId: Long? = null,
        locationType: String? = null,
        modelVariant: String? = null,
        modelVersion: String? = null,
        modelTimestamp: String? = null,
        predictionVersion: String? = null,
        predictionTimestamp: String? = null,
        cartQuantity: Map<ProductCartId, Int> = emptyMap(),
        requestAccessibilityFocus: Boolean = false,
        isProductTile: Boolean = false,
    ): List<ProductListItem> =
        productsList?.mapIndexed { index, value ->
            value.toProductUiItem(
                amountType = ProductAmountType.List,
                cartQuantity = cartQuantity,
                name = value.name,
                extraTags = emptyList(),
                fromListId = value.cartTrackingProduct?.fromListId,
                fromSourceName = fromSourceName ?: value.cartTrackingProduct?.fromSourceName,
                location = location ?: value.cartTrackingProduct?.trackingLocation,
                locationDetail = locationDetail ?: value.cartTrackingProduct?.trackingLocationDetail,
                listName = listName ?: value.cartTrackingProduct?.trackingListName,
                locationId = locationId ?: value.cartTrackingProduct?.trackingLocationId,
                locationType = locationType ?: value.cartTrackingProduct?.trackingLocationType,
                query = null,
                fromListRecipeId = null,
                modelVariant = modelVariant ?: value.cartTrackingProduct?.trackingModelVariant,
                modelVersion = modelVersion ?: value.cartTrackingProduct?.trackingModelVersion,
                modelTimestamp = modelTimestamp ?: value.cartTrackingProduct?.trackingModelTimestamp,
                predictionVersion = predictionVersion ?: value.cartTrackingProduct?.trackingPredictionVersion,
                predictionTimestamp = predictionTimestamp ?: value.cartTrackingProduct?.trackingPredictionTimestamp,
                trackingBuilderSessionUUID = null,
                dinnerListContext = null,
                viewableEnabled = true,
                requestAccessibilityFocus = requestAccessibilityFocus && index == 0,
                isProductTile = isProductTile,
            )
        } ?: emptyList()

    // Values passed in take precedence over the tracking data already on the product
    private fun ProductDto.toCartTracking(
        location: String?,
        listName: String?,
        locationDetail: String?,
        locationId: Long?,
        locationType: String?,
        fromSourceName: String?,
        query: String?,
        fromListRecipeId: Int?,
        fromListId: Int?,
        modelVariant: String?,
        modelVersion: String?,
        modelTimestamp: String?,
        predictionVersion: String?,
        predictionTimestamp: String?,
        trackingBuilderSessionUUID: String?,
        sourceUUID: String?,
    ) = CartTrackingProduct(
        fromListId = fromListId ?: cartTrackingProduct?.fromListId,
        fromListRecipeId = fromListRecipeId ?: cartTrackingProduct?.fromListRecipeId,
        fromSourceName = fromSourceName ?: cartTrackingProduct?.fromSourceName,
        trackingLocation = location ?: cartTrackingProduct?.trackingLocation,
        trackingLocationDetail = locationDetail ?: cartTrackingProduct?.trackingLocationDetail,
        trackingListName = listName ?: cartTrackingProduct?.trackingListName,
        trackingLocationId = locationId ?: cartTrackingProduct?.trackingLocationId,
        trackingLocationType = locationType ?: cartTrackingProduct?.trackingLocationType,
        trackingModelVariant = modelVariant ?: cartTrackingProduct?.trackingModelVariant,
        trackingModelVersion = modelVersion ?: cartTrackingProduct?.trackingModelVersion,
        trackingModelTimestamp = modelTimestamp ?: cartTrackingProduct?.trackingModelTimestamp,
        trackingBuilderSessionUUID = trackingBuilderSessionUUID ?: cartTrackingProduct?.trackingBuilderSessionUUID,
        trackingPredictionVersion = predictionVersion ?: cartTrackingProduct?.trackingPredictionVersion,
        trackingPredictionTimestamp = predictionTimestamp ?: cartTrackingProduct?.trackingPredictionTimestamp,
        fromRecipePortions = cartTrackingProduct?.fromRecipePortions,
        fromRecipeQuantityUsed = cartTrackingProduct?.fromRecipeQuantityUsed,
        fromSearchResultPosition = cartTrackingProduct?.fromSearchResultPosition,
        fromSearchQuery = query,
        trackingSourceUUID = sourceUUID ?: cartTrackingProduct?.trackingSourceUUID,
    )
}
