/*
 * Turns a section listing response into the screen model for a tabbed product listing. mapUiModel
 * builds the tabs from the sections, then fills only the selected tab's page by passing every
 * response item through mapItems. mapItems flattens each item via mapItem into zero or more list
 * rows. Product rows are built by the private map helper, which copies one shared set of tracking
 * properties and the cart quantities into each product. When the flattened rows hold nothing but
 * banners, an empty-state row with a clear-filter button is appended.
 */
package no.norsatix.tienda.data.mapper

import no.norsatix.tienda.R
import no.norsatix.tienda.api.model.sectionlisting.SectionDto
import no.norsatix.tienda.api.model.sectionlisting.SectionListingDto
import no.norsatix.tienda.api.model.sectionlisting.SectionListingItemDto
import no.norsatix.tienda.api.model.blocks.TrackingPropertiesDto
import no.norsatix.tienda.core.common.ui.compose.model.tab.TabUiModel
import no.norsatix.tienda.core.common.ui.compose.model.tab.TiendaTab
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.amount.ProductAmountType
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.core.ui.model.product.StickyHeader
import no.norsatix.tienda.data.repository.cart.ProductCartId
import no.norsatix.tienda.data.repository.summonKoin
import no.norsatix.tienda.feature.products.sectionlisting.ui.EmptyActionScreenModel
import no.norsatix.tienda.feature.products.sectionlisting.ui.SectionListingUiModel

/**
 * Builds a list-sized product row; every product on the page gets the same tracking fields from
 * trackingProperties, so rows differ only by product data and cart quantity.
 */
private fun map(
    item: SectionListingItemDto.ProductItem,
    cartQuantity: Map<ProductCartId, Int>,
    trackingProperties: TrackingPropertiesDto
): ProductListItem = with(ProductsListUiMapper) {
    item.attributes.toProductUiItem(
        amountType = ProductAmountType.List,
        cartQuantity = cartQuantity,
        location = trackingProperties.location,
        listName = trackingProperties.listName,
        locationDetail = trackingProperties.locationDetail,
        locationId = trackingProperties.locationId,
        locationType = trackingProperties.locationType,
        modelVariant = trackingProperties.modelVariant,
        modelVersion = trackingProperties.modelVersion,
        modelTimestamp = trackingProperties.modelTimestamp,
        predictionVersion = trackingProperties.predictionVersion,
        predictionTimestamp = trackingProperties.predictionTimestamp,
    )
}

private fun mapHeader(title: String): StickyHeader.ProductGroup = StickyHeader.ProductGroup(
    name = title
)

/**
 * Expands one response item into list rows: banners, alerts and single products give one row each,
 * a product list gives a sticky header followed by its products, and any other item type gives no
 * rows.
 */
private suspend fun mapItem(
    item: SectionListingItemDto,
    cartQuantity: Map<ProductCartId, Int>,
    trackingProperties: TrackingPropertiesDto,
    deepLinkService: DeepLinker
): List<GenericListItem> {
    return when (item) {
        is SectionListingItemDto.CategoryBannerItem -> listOf(
            item.attributes.mapCategoryBanner(
                deepLinkService = deepLinkService
            )
        )

        is SectionListingItemDto.AlertItem -> listOf(item.attributes.mapAlert(deepLinkService))
        is SectionListingItemDto.ProductItem -> listOf(
            map(
                item,
                cartQuantity,
                trackingProperties
            )
        )

        is SectionListingItemDto.ProductListItem -> {
            val items = item.items.map {
                map(
                    it,
                    cartQuantity,
                    trackingProperties
                )
            }
            // A product list with no products is dropped entirely, so no header stands alone; this
            // returns from mapItem, not just from the branch.
            if (items.isEmpty()) return listOf()
            // The header goes at index 0 so it sits above its products, e.g. 3 products become
            // [header, p1, p2, p3].
            items.toMutableList<GenericListItem>().apply {
                this.add(index = 0, mapHeader(item.title))
            }
        }

        else -> listOf()
    }
}

/**
 * Rows keep the order of the response items, since each item's rows are appended in turn.
 */
private suspend fun mapItems(
    items: List<SectionListingItemDto>,
    cartQuantity: Map<ProductCartId, Int>,
    trackingProperties: TrackingPropertiesDto,
    deepLinkService: DeepLinker
): List<GenericListItem> {
    val result = buildList {
        items.forEach {
            addAll(
                mapItem(
                    it,
                    cartQuantity,
                    trackingProperties,
                    deepLinkService
                )
            )
        }
    }

    // Show the empty state when nothing but banners is left
    return if (result.filterNot { it is BlockItemUi.BannerItemUi }.isEmpty()) {
        // This also covers a fully empty result. For example, rows [banner] become [banner, empty
        // state], while [banner, product] are returned unchanged.
        result.toMutableList().apply {
            add(
                element = EmptyActionScreenModel(
                    description = summonKoin().get<ResourceHelper>().getString(R.string.section_listing_empty_state_message),
                    buttonText = summonKoin().get<ResourceHelper>().getString(R.string.section_listing_empty_state_clear_filter_button_title)
                )
            )
        }
    } else {
        result
    }
}

/**
 * The badge is the section's count as text, e.g. a count of 12 shows "12"; the section key becomes
 * the tab id.
 */
private fun mapToTab(dto: SectionDto): TiendaTab {
    return TiendaTab(
        id = dto.key,
        title = dto.title,
        badge = dto.count.toString(),
    )
}

/**
 * The active section is selected; the first one when none is marked active.
 */
private fun mapToTabUi(sections: List<SectionDto>): TabUiModel {
    // indexOfFirst yields -1 when no section is active, which coerceAtLeast lifts to 0.
    return TabUiModel(
        selectedIndex = sections.indexOfFirst { it.active }.coerceAtLeast(0),
        tabs = sections.map { mapToTab(it) }
    )
}

suspend fun SectionListingDto.mapUiModel(
    cartQuantity: Map<ProductCartId, Int>,
    trackingProperties: TrackingPropertiesDto,
    deepLinkService: DeepLinker
): SectionListingUiModel {
    // Without sections there are no tabs, and tiendaTab stays null.
    val tiendaTab = if (this.sections.isNotEmpty()) {
        mapToTabUi(
            sections = this.sections,
        )
    } else {
        null
    }

    // One page per tab, or a single page when there are no tabs; for example 3 sections with the
    // second active give pages [[], rows, []].
    val pageCount = tiendaTab?.tabs?.size ?: 1

    return SectionListingUiModel(
        screenTitle = this.title,
        tiendaTab = tiendaTab,
        showFilter = this.filters.isNotEmpty() || this.sorting.isNotEmpty(),
        // Only the selected page gets its items; the other pages stay empty
        pages = List(pageCount) {
            // With no sections there is one page and the fallback index 0 picks it. Otherwise only
            // the page at the selected section's index gets items.
            if (it == (tiendaTab?.selectedIndex ?: 0)) {
                mapItems(
                    items = this.items,
                    cartQuantity = cartQuantity,
                    trackingProperties,
                    deepLinkService
                )
            } else {
                emptyList()
            }
        }
    )
}
