/*
 * Turns a mixed search response into the search screen's UI model. mapSearchResults bundles its
 * inputs into MapMixedData, and mapMixed flattens grouped and single result items into list rows,
 * with optional group headers. A load-more row is appended when more pages exist. Tabs come from
 * the response's request types, and the rows fill only the selected tab's slot. Category helpers
 * resolve navigation either from a deep link URI or from a category destination, and they also
 * serve brand headers.
 */
package no.norsatix.tienda.feature.search

import com.ramcosta.composedestinations.generated.destinations.CategoryListDestination

import java.util.UUID

import no.norsatix.tienda.R
import no.norsatix.tienda.analytics.events.context.DinnerListContext
import no.norsatix.tienda.analytics.events.context.LocationContext
import no.norsatix.tienda.analytics.events.model.ClickEventData
import no.norsatix.tienda.analytics.events.model.MixedSearchClickData
import no.norsatix.tienda.api.model.product.ProductCategoryDto
import no.norsatix.tienda.api.model.product.ProductDto
import no.norsatix.tienda.api.model.search.QueryDto
import no.norsatix.tienda.api.model.search.RequestTypesDto
import no.norsatix.tienda.api.model.search.SearchFilter
import no.norsatix.tienda.api.model.search.SearchResult.SearchResultMixedDto
import no.norsatix.tienda.api.model.search.SearchResultMixedItemDto
import no.norsatix.tienda.api.model.search.SearchResultMixedItemDto.CategoryMixedResult
import no.norsatix.tienda.api.model.search.SearchResultMixedItemDto.ProductMixedResult
import no.norsatix.tienda.api.model.search.SearchResultMixedItemDto.QueryMixedResult
import no.norsatix.tienda.api.model.search.SearchResultMixedItemDto.RecipeMixedResult
import no.norsatix.tienda.api.model.search.SearchResultMixedItemDto.SearchResultMixedListDto
import no.norsatix.tienda.api.model.search.SearchResultMixedListAttributesDto
import no.norsatix.tienda.api.model.search.SearchResultType
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.Navigation.Unknown
import no.norsatix.tienda.app.navigation.model.ProductParam
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillSize
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillVariant
import no.norsatix.tienda.core.common.ui.compose.model.tab.TabUiModel
import no.norsatix.tienda.core.common.ui.compose.model.tab.TiendaTab
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.LinkedListItemUi
import no.norsatix.tienda.core.ui.model.ListLoadMore
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.Nope
import no.norsatix.tienda.core.ui.model.PillUi
import no.norsatix.tienda.core.ui.model.amount.ProductAmountType
import no.norsatix.tienda.core.ui.model.product.StickyHeader
import no.norsatix.tienda.core.ui.model.product.StickyHeader.SearchGroup
import no.norsatix.tienda.data.mapper.ProductsListUiMapper
import no.norsatix.tienda.data.mapper.toUiItem
import no.norsatix.tienda.data.repository.cart.ProductCartId
import no.norsatix.tienda.feature.products.filter.FilterChipModel
import no.norsatix.tienda.feature.products.filter.FilterUiModel
import no.norsatix.tienda.feature.recipe.model.ChipUiItem
import no.norsatix.tienda.feature.recipe.model.ChipUiItem.KChipTrailingType
import no.norsatix.tienda.feature.recipe.model.ChipUiItem.KChipVariant.Selected
import no.norsatix.tienda.feature.search.model.SearchRecipeUiItem
import no.norsatix.tienda.feature.search.model.SearchSuggestionUiItem
import no.norsatix.tienda.feature.search.model.SearchUiModel

/**
 *  Returns a [FilterUiModel] with a selected chip for each active filter
 */
private fun List<SearchFilter>.mapFilters(
	resourceHelper: ResourceHelper,
): FilterUiModel {
	// Only active FilterDto entries become chips, each with a group id of "name:value" (name
	// "brand" and value "x" give "brand:x"). isNotEmpty looks at the whole receiver list, so it is
	// true even when every filter is inactive.
	return FilterUiModel(
		activeFilters = filterIsInstance<SearchFilter.FilterDto>()
			.filter { it.active }
			.map { filter ->
				FilterChipModel(
					filterGroupId = "${filter.name}:${filter.value}",
					filterLabel = filter.displayValue,
					filterState = Selected,
				)
			},
		filterChip = createFilterMainChip(resourceHelper),
		isNotEmpty = isNotEmpty(),
	)
}

/**
 * Keeps the response order. A grouped item adds its header and then its rows only when at least
 * one sub-item maps to a row, so a group whose items all map to null leaves no trace in the list.
 */
private suspend fun mapMixed(data: MapMixedData): List<GenericListItem> {
	return buildList {
		data.dto.items.forEach { item ->
			if (item is SearchResultMixedListDto) {
				// Sub-items go through the same per-item mapping, so any sub-item type that map
				// does not handle is dropped here.
				val subItems = item.items.mapNotNull { it.map(data) }

				if (subItems.isNotEmpty()) {
					// A group without attributes still adds its rows, but with no header in front
					// of them.
					val header = item.attributes?.mapHeader(data.dto.type)

					if (header != null) {
						add(header)
					}
					addAll(subItems)
				}
			} else {
				item.map(data)?.let(::add)
			}
		}
	}
}

/**
 * Returns null for any subtype not listed, and both callers in mapMixed drop those nulls. Products
 * and recipes are tagged with location "Search" and use the response type as their detail.
 */
private suspend fun SearchResultMixedItemDto.map(data: MapMixedData): GenericListItem? {
	return when (this) {
		is ProductMixedResult -> attributes.mapProduct(
			cartQuantity = data.cartQuantity,
			location = "Search",
			details = data.dto.type,
			listName = data.dto.type,
			query = data.query,
			amountType = data.amountType,
			dinnerListContext = data.dinnerListContext,
		)

		is RecipeMixedResult -> SearchRecipeUiItem(
			recipe = attributes.toUiItem(
				resourceHelper = data.resourceHelper,
			),
			location = "Search",
			details = data.dto.type,
		)

		is CategoryMixedResult -> attributes.toCategoryUiItem(
			mixedTitle = attributes.mixedTitle(data.resourceHelper),
			deepLinkService = data.deepLinkService,
			isSearchV2 = true,
			badge = attributes.badge(data.resourceHelper),
		)

		is QueryMixedResult -> attributes.mapSearchSuggestion()

		else -> null
	}
}

/**
 * The heading carries MixedSearchClickData with navigateTo as its resource value only when
 * navigateTo is set; otherwise it gets Nope.
 */
private fun SearchResultMixedListAttributesDto.mapHeader(fromSource: String) = SearchGroup(
	text = displayName,
	clickEventData = if (navigateTo != null) {
		MixedSearchClickData(
			action = "search",
			resourceType = "request_type",
			resourceValue = navigateTo,
			elementType = "result_group_heading",
			fromSource = fromSource,
		)
	} else {
		Nope
	},
	requestAccessibilityFocus = false,
)

/**
 * Delegates to ProductsListUiMapper.toProductUiItem, passing details on as locationDetail. The
 * accessibility focus flag defaults to false.
 */
private fun ProductDto.mapProduct(
	cartQuantity: HashMap<ProductCartId, Int>,
	location: String,
	listName: String? = null,
	details: String,
	query: String,
	amountType: ProductAmountType,
	focusRequired: Boolean = false,
	dinnerListContext: DinnerListContext?,
) = with(ProductsListUiMapper) {
	toProductUiItem(
		amountType = amountType,
		cartQuantity = cartQuantity,
		location = location,
		listName = listName,
		locationDetail = details,
		query = query,
		dinnerListContext = dinnerListContext,
		requestAccessibilityFocus = focusRequired,
	)
}

suspend fun mapSearchResults(
	data: SearchResultMixedDto,
	hasMoreResults: Boolean,
	cartQuantity: HashMap<ProductCartId, Int>,
	searchHelper: PaginatedProductSearch,
	resourceHelper: ResourceHelper,
	deepLinkService: DeepLinker,
	query: String,
	amountType: ProductAmountType,
	dinnerListContext: DinnerListContext?,
): SearchUiModel {
	// The list is made mutable so that the load-more row can be appended after all result rows.
	val mappedData = mapMixed(
		MapMixedData(
			dto = data,
			cartQuantity = cartQuantity,
			resourceHelper = resourceHelper,
			deepLinkService = deepLinkService,
			query = query,
			amountType = amountType,
			dinnerListContext = dinnerListContext,
		)
	).toMutableList()

	if (hasMoreResults) {
		// The row's loadMore is handed to searchHelper before the row is added, so the pagination
		// listener is registered for the row that ends the list.
		ListLoadMore().also { paginationUi ->
			// register new pagination UI for listening on scroll events
			searchHelper.waitForNextPage(paginationUi.loadMore)
			mappedData += paginationUi
		}
	}

	// When the response has no request types, the tab list is empty and the selected index stays
	// 0.
	val mappedTabs = mapTabs(data.type, data.attributes?.requestTypes)

	val selectedIndex = mappedTabs.selectedIndex

	// There is one slot per tab, with a minimum of one, so the rows always land somewhere. For
	// example, 3 tabs with selectedIndex 1 give [empty, rows, empty], and 0 tabs give [rows].
	val tabData = List(maxOf(mappedTabs.tabs.size, 1)) { index ->
		if (index == selectedIndex) {
			mappedData
		} else {
			emptyList()
		}
	}

	return SearchUiModel(
		tabData = mappedTabs,
		chipData = if (data.type != "mixed") {
			data.filters.mapFilters(resourceHelper)
		} else {
			FilterUiModel(
				activeFilters = listOf(),
				filterChip = createFilterMainChip(resourceHelper),
				isNotEmpty = data.filters.isNotEmpty(),
			)
		},
		listData = tabData,
	)
}

/**
 * The selected index is the last tab whose type equals the response type, or 0 when no tab
 * matches. The mixed tab gets an empty badge, and every other tab shows its count as text, for
 * example "12".
 */
private fun mapTabs(type: String, tabsList: List<RequestTypesDto>?): TabUiModel {
	var initialTabIndex = 0

	val tabs = tabsList?.mapIndexed { index, tab ->
		// find tab which matches current type, with fallback to 0 as default case
		if (tab.type == type) {
			initialTabIndex = index
		}

		TiendaTab(
			id = tab.type,
			title = tab.displayName,
			badge = if (tab.type == "mixed") "" else "${tab.count}",
		)
	} ?: emptyList()

	return TabUiModel(
		selectedIndex = initialTabIndex,
		tabs = tabs,
	)
}

/**
 * A missing request type falls back to SearchResultType.MIXED. The click event records the query
 * text under location "Search" with the detail "suggested queries".
 */
private fun QueryDto.mapSearchSuggestion() = SearchSuggestionUiItem(
	title = query,
	requestType = requestType ?: SearchResultType.MIXED,
	clickEventData = ClickEventData(
		action = "navigate_to",
		resourceType = "search_query",
		resourceValue = query,
		elementType = "list_item",
		locationContext = LocationContext(
			location = "Search",
			locationDetail = "suggested queries",
		),
	),
)

/**
 * A fresh random UUID is used as the id on every call, so chips built by separate calls never
 * share an id.
 */
fun createFilterMainChip(resourceHelper: ResourceHelper) = ChipUiItem(
	id = UUID.randomUUID().toString(),
	name = resourceHelper.getString(R.string.filter_button_title),
	navigation = Unknown(),
	chipTrailingType = KChipTrailingType.ICON,
)

/**
 * Gives the "new" label only for categories flagged isNew; otherwise it returns null, and
 * toCategoryUiItem then shows no pill.
 */
private fun ProductCategoryDto.badge(resourceHelper: ResourceHelper): String? =
	if (isNew) resourceHelper.getString(R.string.product_list_new_label) else null

// Title with the parent category, without the category's own name
private fun ProductCategoryDto.mixedTitle(resourceHelper: ResourceHelper): String? {
	// Null when there is no parent. Only the name's own place (the first) is stripped, so a parent
	// whose name holds it keeps its whole name.
	return parent?.let { parent ->
		resourceHelper.getString(R.string.mixed_search_category_result_title_format, name, parent)
	}?.replaceFirst(name, "")
}

/**
 * A non-blank URI takes precedence and is resolved by the deep link service. Otherwise a category
 * destination is built.
 */
suspend fun ProductCategoryDto.navigation(deepLinkService: DeepLinker): Navigation {
	if (!uri.isNullOrBlank()) {
		return deepLinkService.generateNavigation(uri)
	}

	// categories without any children use the product category type
	val param = ProductParam(
		categoryId,
		name,
		type = if (children.isEmpty() && !hasChildren) {
			ProductParam.Type.ProductCategory
		} else {
			ProductParam.Type.Category
		},
	)
	return Navigation.Direction(CategoryListDestination(param))
}

/**
 * Builds a brand sticky header from the category's id and name. Its navigation is resolved the
 * same way as for a category row and is wrapped in Navigate.
 */
suspend fun ProductCategoryDto.toBrandUiItem(
	deepLinkService: DeepLinker,
	requestAccessibilityFocus: Boolean,
): GenericListItem {
	val brandId = categoryId
	val brandName = name
	val brandNavigation = navigation(deepLinkService)

	return StickyHeader.Brand(
		brandName,
		requestAccessibilityFocus,
		Navigate(brandNavigation),
		brandId,
	)
}

/**
 * Resolves navigation before building the row, because the same value is used for both the row's
 * target and its selected state.
 */
suspend fun ProductCategoryDto.toCategoryUiItem(
	deepLinkService: DeepLinker,
	badge: String? = null,
	mixedTitle: String? = null,
	isSearchV2: Boolean,
	selectedNavigation: Navigation? = null,
	requestAccessibilityFocus: Boolean = false,
): GenericListItem {
	val categoryNavigation = navigation(deepLinkService)

	// Click data is only attached for search v2. It records the category id, with the product
	// result type as its source.
	val clickEventData = if (isSearchV2) {
		MixedSearchClickData(
			resourceType = SearchResultType.CATEGORY.value,
			resourceValue = categoryId,
			fromSource = SearchResultType.PRODUCT.value,
		)
	} else {
		null
	}

	// The subtitle is the mixedTitle passed in. selected is true only when selectedNavigation
	// equals this row's navigation; since navigation never returns null, a null selectedNavigation
	// always leaves the row unselected.
	return LinkedListItemUi(
		id = categoryId,
		title = name,
		subtitle = mixedTitle,
		pill = badge?.let { PillUi(it, KPillVariant.SpotlightSubdued, KPillSize.Small) },
		navigation = categoryNavigation,
		selected = categoryNavigation == selectedNavigation,
		requestAccessibilityFocus = requestAccessibilityFocus,
		clickEventData = clickEventData,
	)
}
