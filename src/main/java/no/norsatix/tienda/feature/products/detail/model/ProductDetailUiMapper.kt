/*
 * Turns a product DTO, its related products, the cart quantities, the user's language and the set
 * of expanded sections into a single ProductDetailUi for the product detail screen. The map
 * function builds each part of the screen through private helpers: header texts, prices and buy
 * button, mix-and-match, brand, bottle deposit, categories and the accordion sections. For the
 * sections, mapTabs first decides which tabs exist. ProductInfoDto.toList then builds the items
 * for each tab, keyed by tab name, from every language in productInfo.local. Finally,
 * detailAccordions joins the two, so a tab only shows content when toList stored items under the
 * same name.
 */
package no.norsatix.tienda.feature.products.detail.model

import com.ramcosta.composedestinations.generated.destinations.CategoryListDestination
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import no.norsatix.tienda.R
import no.norsatix.tienda.api.model.product.AvailabilityDto
import no.norsatix.tienda.api.model.product.ProductDto
import no.norsatix.tienda.api.model.product.ProductInfoDto
import no.norsatix.tienda.api.model.product.PromotionDto
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.ProductParam
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KAccordionItem
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillSize
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillType
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.common.ui.util.formatter.PriceFormatter
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.ImageUi
import no.norsatix.tienda.core.ui.model.blocks.BlockIconUi
import no.norsatix.tienda.core.ui.model.blocks.BlockIconVariant
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.core.ui.model.buybutton.BuyButtonUi
import no.norsatix.tienda.core.ui.model.classifiers.ClassifiersUi
import no.norsatix.tienda.core.ui.model.product.ProductInfoHeader
import no.norsatix.tienda.core.ui.model.product.ProductInfoTitle
import no.norsatix.tienda.core.ui.model.product.ProductInfoValue
import no.norsatix.tienda.core.ui.model.product.ProductInfoWarning
import no.norsatix.tienda.data.mapper.ProductsListUiMapper
import no.norsatix.tienda.data.mapper.createCartItemToAdd
import no.norsatix.tienda.data.mapper.mapPillVariant
import no.norsatix.tienda.data.repository.cart.ProductCartId
import no.norsatix.tienda.data.repository.cart.getAllQuantity
import no.norsatix.tienda.data.repository.cart.toCartId
import no.norsatix.tienda.feature.search.navigation
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Stateless apart from the injected ResourceHelper, so the same object serves every product; it
 * gets dependencies through Koin rather than a constructor.
 */
object ProductDetailUiMapper : KoinComponent {
    /**
     * Only getRestrictedText reads this injected helper; map and the section builders use the
     * resourceHelper passed in as a parameter.
     */
    private val resourceHelper: ResourceHelper by inject()

    /**
     * Every nullable list on the DTO falls back to an empty list, so a sparse product still yields
     * a complete ProductDetailUi. relatedProducts and cartQuantity feed both the related section
     * and the buy buttons.
     */
    suspend fun map(
        deepLinkService: DeepLinker,
        resourceHelper: ResourceHelper,
        productDto: ProductDto,
        relatedProducts: List<ProductDto>,
        cartQuantity: Map<ProductCartId, Int>,
        userLanguage: String,
        expandedSection: Set<ProductDetailUi.TabsUi>,
    ): ProductDetailUi {
        // Computed once and reused: the header shows the classifiers, and the user's-language
        // contents table repeats them under a marking title.
        val classifiers =
            productDto.clientClassifiers?.map { ClassifiersUi(it.name, it.imageUrl, it.isImportant) } ?: emptyList()
        return ProductDetailUi(
            productId = productDto.productId,
            productInfoTop =
            ProductDetailUi.ProductInfoTopUi(
                title = productDto.name,
                subTitle = productDto.nameExtra.orEmpty(),
                promotions = getPromotions(productDto.promotions),
                availabilityText = getAvailability(productDto.availability),
                restrictedText = getRestrictedText(productDto.isRestricted),
                navigationShare =
                Navigation.Action.Share(
                    message = productDto.name,
                    url = productDto.frontUrl,
                ),
                classifiers = classifiers,
            ),
            imageUrls = ProductsListUiMapper.mapImages(productDto.images),
            priceAndQuantity = mapPriceAndQuantity(productDto, cartQuantity),
            extraInfo =
            mapExtraInfo(
                productDto = productDto,
            ),
            productMixAndMatchUi = mapMixAndMatch(productDto, cartQuantity),
            categories =
            productDto.categoryItems?.map {
                // Each category gets its own navigation from the deep link service, so tapping it
                // opens that category.
                ProductDetailUi.CategoryUi(
                    id = it.categoryId,
                    name = it.name,
                    navigation = it.navigation(deepLinkService),
                )
            } ?: emptyList(),
            sections =
            detailAccordions(
                tabs = mapTabs(productDto, relatedProducts, userLanguage),
                sectionItems =
                productDto.productInfo
                    ?.toList(
                        resourceHelper = resourceHelper,
                        userLanguage = userLanguage,
                        classifiers = classifiers,
                        related = relatedProducts.takeIf { it.isNotEmpty() }?.let { mapRelated(it, cartQuantity) },
                    )
                    .orEmpty(),
                expandedSection = expandedSection,
                resourceHelper = resourceHelper,
            ),
            addedToShopList = productDto.isAddedToShopList == true,
            bottleDepositUi = mapBottleDeposit(productDto),
        )
    }

    /**
     * Builds the section map with one entry per tab name. Content is always present, even when
     * empty. NutritionalFacts is present when some language produced nutrition items or the shown
     * language has a disclaimer. Related is present only when related items are given.
     */
    @Suppress("detekt.CyclomaticComplexMethod")
    private fun ProductInfoDto.toList(
        resourceHelper: ResourceHelper,
        userLanguage: String,
        classifiers: List<ClassifiersUi>,
        related: List<GenericListItem>?,
    ): Map<String, List<GenericListItem>> {
        // Fetched once and passed to every table, where it prefixes the allergen keywords in
        // accessibility text.
        val accessibilityAllergens = resourceHelper.getString(R.string.accesibility_allergens)
        // Collects the nutrition items of all languages in order, each language's block led by its
        // own header when there are several languages.
        val nutritionalFacts = mutableListOf<GenericListItem>()
        // Collects the contents items of all languages, in the same layout as nutritionalFacts.
        val allContents = mutableListOf<GenericListItem>()
        local.forEachIndexed { index, languageData ->
            val languageContents = mutableListOf<GenericListItem>()
            // Hazards go before the contents rows in each language's block.
            val hazards = languageData.hazards?.mapHazards()
            val contents =
                languageData.contentsTable?.let {
                    // Contents rows use a separate title and value per row; nutrition rows put key
                    // and value in one item.
                    val table =
                        it.mapToList(
                            isTitleSeparate = true,
                            allergensAccessibility = accessibilityAllergens,
                            hasOtherLanguages = local.size > 1,
                        ).toMutableList()
                    // The marking block is added only to the table whose language code,
                    // lowercased, equals userLanguage. It also needs a contents table in that
                    // language; without one the classifiers appear only in the header.
                    if (languageData.languageCode.lowercase() == userLanguage && classifiers.isNotEmpty()) {
                        table.add(
                            ProductInfoTitle(
                                title = resourceHelper.getString(R.string.product_marking),
                            ),
                        )
                        table.addAll(
                            classifiers.map {
                                ProductInfoValue(
                                    title = it.name,
                                    imageUrl = it.imageUrl,
                                    boldTitle = true,
                                )
                            },
                        )
                    }
                    // The full disclaimer closes the contents table; it is nested only when the
                    // product has a single language.
                    languageData.contentsTable.fullDisclaimer?.let { disclaimer ->
                        table.add(
                            ProductInfoTitle(
                                title = disclaimer,
                                isNested = local.size == 1,
                            ),
                        )
                    }
                    table
                }

            // hasDivider makes each nutrition value draw a divider, which the contents rows do
            // not.
            val nutritionTable =
                languageData.nutritionInfoTable?.mapToList(
                    isTitleSeparate = false,
                    allergensAccessibility = accessibilityAllergens,
                    hasOtherLanguages = local.size > 1,
                    hasDivider = true,
                )

            // Neighbouring language the header can scroll to
            val langIndex =
                when {
                    // With three languages, index 0 points to 1 (downwards), index 1 to 0 and
                    // index 2 to 1 (upwards); a single language gets null and so no scroll link.
                    index == 0 && local.lastIndex > 0 -> 1

                    index > 0 && local.lastIndex >= index -> index - 1

                    else -> null
                }

            // A language with neither hazards nor contents leaves languageContents empty but
            // non-null, so its header and product name are still added.
            hazards?.let { languageContents.addAll(it) }
            contents?.let { languageContents.addAll(it) }

            languageContents.mapInfoList(
                dto = this@toList,
                all = allContents,
                afterHeader =
                if (local.size > 1) {
                    // The product name in each language is shown under its header only when
                    // several languages are listed.
                    listOf(
                        ProductInfoValue(
                            title = languageData.productName,
                            boldTitle = true,
                            isNested = true,
                        ),
                    )
                } else {
                    emptyList()
                },
                idx = index,
                nextOrPrevIdx =
                langIndex?.let {
                    // The link is dropped when the neighbouring language has no contents rows or
                    // disclaimers, so the header never scrolls to an empty block.
                    this@toList.local.getOrNull(it)?.contentsTable.getOtherIndexOrNull(it)
                },
            )

            // A null nutrition table adds nothing for this language, not even its header, unlike
            // the contents list.
            nutritionTable.mapInfoList(
                dto = this@toList,
                all = nutritionalFacts,
                idx = index,
                nextOrPrevIdx =
                langIndex?.let {
                    // Same neighbour check as above, but against the nutrition table.
                    this@toList.local.getOrNull(it)?.nutritionInfoTable.getOtherIndexOrNull(it)
                },
            )
        }

        // Falls back to the first language when none matches userLanguage; null without languages.
        fun getTable() = local.firstOrNull { it.languageCode.lowercase() == userLanguage } ?: local.firstOrNull()

        // Only consulted when no language produced nutrition items, to show that language's
        // disclaimer alone.
        val firstTable = getTable()?.nutritionInfoTable

        // Keys are enum names, matching the lookups by item.name in detailAccordions.
        return mutableMapOf<String, List<GenericListItem>>().apply {
            put(ProductDetailUi.TabsUi.Content.name, allContents)
            when {
                // Items from the loop take priority; the disclaimer fallback below only runs when
                // every nutrition table was missing.
                nutritionalFacts.isNotEmpty() -> {
                    put(ProductDetailUi.TabsUi.NutritionalFacts.name, nutritionalFacts)
                }

                firstTable != null -> {
                    // With no disclaimer either, no NutritionalFacts entry is stored, and its
                    // accordion falls back to empty content.
                    firstTable.fullDisclaimer?.let { disclaimer ->
                        put(
                            ProductDetailUi.TabsUi.NutritionalFacts.name,
                            listOf(
                                ProductInfoTitle(
                                    title = disclaimer,
                                    isNested = local.size == 1,
                                ),
                            ),
                        )
                    }
                }
            }

            related?.let { put(ProductDetailUi.TabsUi.Related.name, it) }
        }
    }

    /**
     * Returns the given index when the table has rows or disclaimers, otherwise null; a null table
     * also gives null.
     */
    private fun ProductInfoDto.TableDto?.getOtherIndexOrNull(
        other: Int,
    ) = when {
        // orEmpty makes a null table or null lists count as empty.
        this?.rows.orEmpty().isNotEmpty() || this?.disclaimers.orEmpty().isNotEmpty() -> other
        else -> null
    }

    /**
     * Appends one language's block to the shared list. The block is an optional header, then
     * afterHeader, then the rows. A null receiver appends nothing, and the let makes the whole
     * call return null.
     */
    @Suppress("detekt.LongParameterList")
    private fun List<GenericListItem>?.mapInfoList(
        dto: ProductInfoDto,
        all: MutableList<GenericListItem>,
        afterHeader: List<GenericListItem> = emptyList(),
        idx: Int,
        nextOrPrevIdx: Int?,
    ) = this?.let { languages ->
        if (dto.local.size > 1) {
            // A header is built only for multi-language products, so single-language sections have
            // no language headers.
            val productInfoHeader =
                ProductInfoHeader(
                    title = dto.local[idx].languageName,
                    nextOrPrevious =
                    nextOrPrevIdx?.let {
                        ProductInfoHeader.HeaderScroll(
                            title = dto.local[nextOrPrevIdx].languageName + " ${if (idx > nextOrPrevIdx) "↑" else "↓"}",
                            scrollToIndex =
                            when {
                                // At idx 0 nothing has been added to this list yet, so the next
                                // language's header lands after this header, the optional product
                                // name and this language's rows. For example, 3 contents rows give
                                // 6 items, plus 1 name line and 1 header, so the next header is at
                                // index 8. Later languages scroll to the last header in the list,
                                // which belongs to the previous language.
                                idx == 0 -> languages.size + afterHeader.size + 1
                                else -> all.indexOfLast { it is ProductInfoHeader }
                            },
                        )
                    },
                )
            // The header is added before afterHeader and the rows, and the idx == 0 scroll index
            // relies on this order.
            all += productInfoHeader
        }
        all += afterHeader
        all.addAll(languages)
    }

    private fun ProductInfoDto.TableDto.mapToList(
        isTitleSeparate: Boolean,
        allergensAccessibility: String,
        hasOtherLanguages: Boolean,
        hasDivider: Boolean = false,
    ): List<GenericListItem> {
        // Items per row depend on the mode. Separate-title mode gives a title and a value.
        // Combined mode gives one value, plus a header before the first row when a title exists,
        // plus a warning after any row with a sodium badge.
        val list = mutableListOf<GenericListItem>()
        rows.forEachIndexed { index, rowDto ->
            val keywordsEmphasis = rowDto.emphasis
            // Only emphasis with the reason "allergens" yields keywords; any other reason or no
            // emphasis gives an empty list.
            val keywords =
                keywordsEmphasis?.let {
                    when (it.reason) {
                        "allergens" -> it.keywords
                        else -> null
                    }
                } ?: emptyList()
            // With value "Wheat flour" and keywords wheat and milk, the text becomes "Wheat
            // flour", a line break, the accessibility prefix, then "wheat, milk". Without keywords
            // it is the plain value.
            val keywordsText = if (keywords.isNotEmpty()) "${rowDto.value}\n$allergensAccessibility${keywords.joinToString(", ")}" else rowDto.value

            if (isTitleSeparate) {
                list +=
                    ProductInfoTitle(
                        title = rowDto.key,
                        isNested = index == 0 && !hasOtherLanguages,
                    )
                list +=
                    ProductInfoValue(
                        title = rowDto.value,
                        description = "",
                        linkUrl = rowDto.link,
                        indent = rowDto.indent ?: 0,
                        index = index,
                        boldTitle = true,
                        keywords = keywords,
                        keywordsContentDescription = keywordsText,
                    )
            } else {
                // The table title heads the list only once, before the first row, and only when
                // not empty.
                if (index == 0 && !title.isNullOrEmpty()) {
                    list += ProductInfoTitle(title = title, isHeader = true, isNested = !hasOtherLanguages)
                }
                list +=
                    ProductInfoValue(
                        title = rowDto.key,
                        description = rowDto.value.split(" / ").joinToString("\n"),
                        linkUrl = rowDto.link,
                        indent = rowDto.indent ?: 0,
                        keywords = keywords,
                        keywordsContentDescription = keywordsText,
                        hasDivider = hasDivider,
                    )

                // Only badges of the sodium warning type turn into a warning item; other badge
                // types are ignored.
                rowDto
                    .badge
                    ?.takeIf { it.type == ProductInfoDto.BadgeClassDto.SODIUM_WARNING }
                    ?.let { badge ->
                        list +=
                            ProductInfoWarning(
                                text = badge.text,
                                icon = se.mathem.mathem.R.drawable.ic_warning_rounded_outline,
                            )
                    }
            }
        }
        // An empty table still shows its title and disclaimer, so a language with no rows can
        // still contribute items.
        if (list.isEmpty()) {
            title?.let {
                list +=
                    ProductInfoTitle(
                        title = it,
                        isHeader = true,
                        isNested = !hasOtherLanguages,
                    )
            }
            // An empty disclaimer is skipped, so an empty string adds no item.
            fullDisclaimer?.takeIf { it.isNotEmpty() }?.let {
                list +=
                    ProductInfoValue(
                        title = it,
                        boldTitle = true,
                        isNested = list.isEmpty(),
                    )
            }
        }
        return list
    }

    /**
     * Follows the tab order from mapTabs: Content, then NutritionalFacts, then Related. Each tab
     * expands to zero or more items in one flat list.
     */
    private fun detailAccordions(
        tabs: List<ProductDetailUi.TabsUi>,
        expandedSection: Set<ProductDetailUi.TabsUi>,
        sectionItems: Map<String, List<GenericListItem>>,
        resourceHelper: ResourceHelper,
    ): List<GenericListItem> = tabs.flatMap { item ->
        when (item) {
            // Expansion is matched by name, so an expanded tab stays expanded across rebuilds with
            // a new set.
            ProductDetailUi.TabsUi.NutritionalFacts -> {
                listOf(
                    KAccordionItem(
                        tab = item,
                        title = resourceHelper.getString(item.titleRes),
                        isExpanded = expandedSection.any { it.name == item.name },
                        content = sectionItems[item.name]?.toImmutableList() ?: persistentListOf(),
                    ),
                )
            }

            // Related is not an accordion: it renders as a list header with an icon followed
            // directly by the related items.
            ProductDetailUi.TabsUi.Related -> {
                val items = sectionItems[item.name]
                // Without a Related entry in the section map, this tab contributes no items at
                // all.
                items?.let {
                    buildList<GenericListItem> {
                        BlockItemUi.ListHeaderUi(
                            title = resourceHelper.getString(item.titleRes),
                            icon =
                            BlockIconUi(
                                uri = ImageUi.VectorResource(se.mathem.mathem.R.drawable.ic_automatic_ai_rounded_filled),
                                variant = BlockIconVariant.Default,
                            ),
                        ).let { add(it) }
                        addAll(it)
                    }
                }.orEmpty()
            }

            // The Content accordion is always built, since mapTabs always adds this tab, and is
            // shown with empty content when no contents exist.
            ProductDetailUi.TabsUi.Content -> {
                listOf(
                    KAccordionItem(
                        tab = item,
                        title = resourceHelper.getString(item.titleRes),
                        isExpanded = expandedSection.any { it.name == item.name },
                        content = sectionItems[item.name]?.toImmutableList() ?: persistentListOf(),
                    ),
                )
            }
        }
    }

    /**
     * Maps related products with fixed list, source and location labels, using the same cart
     * quantities as the main product.
     */
    private fun mapRelated(
        related: List<ProductDto>,
        cartQuantity: Map<ProductCartId, Int>,
    ) = ProductsListUiMapper.map(
        productsList = related,
        listName = "Product Detail - Related products",
        fromSourceName = "Product Detail",
        locationDetail = "Related",
        cartQuantity = cartQuantity,
    )

    /**
     * Content is always the first tab; the other two are added only when their data exists.
     */
    private fun mapTabs(
        productDto: ProductDto,
        relatedProducts: List<ProductDto>,
        userLanguage: String,
    ) = mutableListOf<ProductDetailUi.TabsUi>()
        .apply {
            add(ProductDetailUi.TabsUi.Content)

            // The NutritionalFacts tab depends on the nutrition table of the language shown (the user's,
            // else the first) having rows or disclaimers; a product without languages has none.
            val local = productDto.productInfo?.local.orEmpty()
            val productInfoDto =
                (local.firstOrNull { it.languageCode.lowercase() == userLanguage } ?: local.firstOrNull())?.takeIf {
                    val contentTable = it.nutritionInfoTable

                    when {
                        // A table with rows counts even without disclaimers, and one with only
                        // disclaimers counts too.
                        contentTable?.rows?.isNotEmpty() == true -> true

                        contentTable?.disclaimers?.isNotEmpty() == true -> true

                        else -> false
                    }
                }

            // The tab can exist while toList stores no items for it, for instance when rows exist
            // only in a language other than the shown one; the accordion is then empty.
            if (productInfoDto != null) {
                add(ProductDetailUi.TabsUi.NutritionalFacts)
            }

            if (relatedProducts.isNotEmpty()) {
                add(ProductDetailUi.TabsUi.Related)
            }
        }

    /**
     * A missing availability is treated as available with empty text.
     */
    private fun getAvailability(availability: AvailabilityDto?) =
        ProductDetailUi.AvailabilityTextUi(
            text = availability?.description.orEmpty(),
            isAvailable = availability?.isAvailable ?: true,
        )

    /**
     * Returns null for false or null, so only restricted products carry the description.
     */
    private fun getRestrictedText(isRestricted: Boolean?) = if (isRestricted == true) resourceHelper.getString(R.string.product_restricted_description) else null

    /**
     * A null promotion list stays null rather than becoming empty.
     */
    private fun getPromotions(promotions: List<PromotionDto>?): List<ProductDetailUi.PromotionTextUi>? =
        promotions?.map { promotion ->
            val text = promotion.title
            val pillVariant = promotion.style.mapPillVariant()
            // Falls back to the visible title when no accessibility text is provided.
            val contentDescription = promotion.accessibilityText ?: text

            ProductDetailUi.PromotionTextUi(
                text = text,
                kPillType =
                KPillType(
                    variant = pillVariant,
                    size = KPillSize.Small,
                ),
                accessibilityText = contentDescription,
            )
        }

    private fun mapMixAndMatch(
        productDto: ProductDto,
        cartQuantity: Map<ProductCartId, Int>,
    ): ProductDetailUi.ProductMixAndMatchUi {
        // At most two mix-and-match products are mapped for display.
        val mixAndMatch =
            ProductsListUiMapper.map(
                productsList = productDto.discountMixAndMatchProducts?.take(2),
                cartQuantity = cartQuantity,
                fromSourceName = "Product Detail",
            )

        // When nothing maps, the UI gets NoMixAndMatch instead of an empty section.
        return if (mixAndMatch.isEmpty()) {
            ProductDetailUi.ProductMixAndMatchUi.NoMixAndMatch
        } else {
            // hasMore compares the full list size with 2. With five products, two are shown and
            // hasMore is true. A null list counts as 2, so it gives false.
            ProductDetailUi.ProductMixAndMatchUi.MixAndMatchUi(
                products = mixAndMatch,
                navigation =
                Navigation.Direction(
                    CategoryListDestination(
                        ProductParam(
                            id = productDto.productId.toString(),
                            name = productDto.name,
                            type = ProductParam.Type.MixAndMatch,
                        ),
                    ),
                ),
                hasMore = (productDto.discountMixAndMatchProducts?.size ?: 2) > 2,
            )
        }
    }

    private fun mapPriceAndQuantity(
        productDto: ProductDto,
        cartQuantity: Map<ProductCartId, Int>,
    ): ProductDetailUi.PriceAndQuantityUi =
        ProductDetailUi.PriceAndQuantityUi(
            productPrice =
            productDto.discount
                ?.takeIf { it.undiscountedGrossPrice > productDto.grossPrice }
                ?.let {
                    ProductDetailUi.ProductPriceUi.DiscountPriceUi(
                        PriceFormatter.getPrice(productDto.grossPrice, productDto.currencyCode),
                        PriceFormatter.getUnitPrice(
                            productDto.grossUnitPrice,
                            productDto.unitPriceAbbreviation,
                            productDto.currencyCode,
                        ),
                        PriceFormatter.getPrice(it.undiscountedGrossPrice, productDto.currencyCode),
                        PriceFormatter.getUnitPrice(
                            it.undiscountedGrossUnitPrice,
                            productDto.unitPriceAbbreviation,
                            productDto.currencyCode,
                        ),
                    )
                }
                ?: ProductDetailUi.ProductPriceUi.RegularPriceUi(
                    PriceFormatter.getPrice(productDto.grossPrice, productDto.currencyCode),
                    PriceFormatter.getUnitPrice(
                        productDto.grossUnitPrice,
                        productDto.unitPriceAbbreviation,
                        productDto.currencyCode,
                    ),
                ),
            buyButton =
            BuyButtonUi(
                quantity = cartQuantity.getAllQuantity(productDto.toCartId()) ?: 0,
                cartItemToAdd =
                productDto.createCartItemToAdd(
                    "Product Detail",
                    analyticsTag = "Product Detail",
                ),
            ),
        )

    private fun mapExtraInfo(
        productDto: ProductDto,
    ): ProductDetailUi.ExtraInfoUi =
        ProductDetailUi.ExtraInfoUi(
            brand =
            productDto.brandId
                ?.takeIf { productDto.brandName != null }
                ?.let {
                    ProductDetailUi.BrandUi(
                        brandName = productDto.brandName.orEmpty(),
                        brandId = it,
                    )
                },
        )

    /**
     * Products without a deposit map to NoBottleDepositUi rather than null. The fee is formatted
     * in the product's own currency.
     */
    private fun mapBottleDeposit(productDto: ProductDto): ProductDetailUi.ProductBottleDepositUi =
        productDto.bottleDeposit
            ?.let {
                ProductDetailUi.ProductBottleDepositUi.BottleDepositUi(
                    localisedFee =
                    PriceFormatter.getPrice(
                        price = productDto.bottleDeposit.feeAsDouble,
                        currency = productDto.currencyCode,
                    ),
                    isIncludedInPrice =
                    it.isIncludedInPrice,
                )
            } ?: ProductDetailUi.ProductBottleDepositUi.NoBottleDepositUi
}
