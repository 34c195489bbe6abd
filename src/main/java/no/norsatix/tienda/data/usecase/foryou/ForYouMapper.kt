/*
 * Turns a For You response into the screen's UI model, and merges a further page of staple
 * products into a response. map builds one tab per section and picks the selected tab by key. It
 * then flattens the root blocks so that a staples block's items and its load-more marker sit
 * inline. Only the selected tab's page gets this content; every other tab gets a loading
 * placeholder. mapWithMore returns a copy of the response in which the first staples block holds
 * the extra results and a target pointing at the next page.
 */
package no.norsatix.tienda.data.usecase.foryou

import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import no.norsatix.tienda.R
import no.norsatix.tienda.api.model.blocks.BlockDocumentDto
import no.norsatix.tienda.api.model.blocks.BlockItemDto
import no.norsatix.tienda.api.model.blocks.GetMoreResultDto
import no.norsatix.tienda.api.model.foryou.ForYouResponseDto
import no.norsatix.tienda.core.common.ui.compose.model.tab.TabUiModel
import no.norsatix.tienda.core.common.ui.compose.model.tab.TiendaTab
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.ListLoadMore
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.data.mapper.map
import no.norsatix.tienda.data.mapper.mapIcon
import no.norsatix.tienda.data.mapper.mapToClickEventData
import no.norsatix.tienda.data.repository.cart.ProductCartId
import no.norsatix.tienda.data.usecase.sectionlisting.mapToSortData
import no.norsatix.tienda.feature.base.LoadingModel
import no.norsatix.tienda.feature.foryou.model.ForYouAction
import no.norsatix.tienda.feature.foryou.model.ForYouActionType
import no.norsatix.tienda.feature.foryou.model.ForYouUiModel

/**
 * Pages are built from the tab list, so there is exactly one page per tab. When the response has
 * no sections, both tabs and pages are empty and the mapped root content is not used.
 */
suspend fun ForYouResponseDto.map(
    deepLinkService: DeepLinker,
    resourceHelper: ResourceHelper,
    cartQuantity: Map<ProductCartId, Int>,
    activeKey: String?,
): ForYouUiModel {
    val tabs = sections?.map { section ->
        TiendaTab(
            id = section.key,
            title = section.title,
            endImageUi = section.icon.mapIcon()?.uri,
            clickEventData = section.trackingPropertiesDto.mapToClickEventData(),
        )
    }
    // When no active key is given, the response has no sections or none has the key, the first tab is selected.
    val tabIndex = activeKey?.let {
        // Example: with keys a, b, c and activeKey "b" this gives 1; with "x" indexOfFirst gives
        // -1, which is replaced by 0.
        sections?.indexOfFirst { it.key == activeKey }?.takeIf { it >= 0 } ?: 0
    } ?: 0

    val tabsUi = TabUiModel(
        selectedIndex = tabIndex,
        tabs = tabs ?: emptyList(),
    )

    val rootDocument = BlockDocumentDto(
        blocks = this.blocks
    ).map(deepLinkService, resourceHelper, cartQuantity).flatMap { listItem ->
        if (listItem is BlockItemUi.StaplesUi) {
            // A staples block is replaced by its own items, followed by a ListLoadMore only when
            // loadMoreNavigation is present.
            listItem.items + listOfNotNull(
                listItem.loadMoreNavigation?.let { ListLoadMore(url = it.url) }
            )
        } else {
            listOf(listItem)
        }
    }

    // Only the selected tab gets content; the rest show loading
    val blocksForEachTab = tabsUi.tabs.mapIndexed { index, _ ->
        if (index == tabIndex) {
            rootDocument
        } else {
            listOf(LoadingModel)
        }
    }.toImmutableList()

    return ForYouUiModel(
        title = resourceHelper.getString(R.string.tab_favorites_experiment_favorites_title),
        tabUiModel = tabsUi,
        pages = blocksForEachTab,
        actions = actions?.map { actionDto ->
            ForYouAction(
                id = actionDto.id,
                title = actionDto.title,
                type = when (actionDto.id) {
                    "sort" -> ForYouActionType.Sort
                    "create-list" -> ForYouActionType.CreateNewList
                    else -> ForYouActionType.Unknown
                },
                sortingOptions = actionDto.options?.map { it.mapToSortData() }
                    ?.toImmutableList()
                    ?: persistentListOf()
            )
        }?.toImmutableList() ?: persistentListOf()
    )
}

/**
 * Only the first staples block is updated; if there is none, the response is returned unchanged.
 */
fun ForYouResponseDto.mapWithMore(more: GetMoreResultDto): ForYouResponseDto {
    val response = this

    val staplesDto = response.blocks?.filterIsInstance<BlockItemDto.StaplesDto>()?.firstOrNull()
        ?: return response

    // The next URI is kept only when hasMore is true and next is non-empty. Otherwise the target
    // becomes null, and it also stays null when the block had no target.
    val pageDetails = more.next.takeIf { more.hasMore && !it.isNullOrEmpty() }
    val targetRef = staplesDto.target
    // distinct keeps the first occurrence of equal products, e.g. [A, B] plus [B, C] gives [A, B,
    // C].
    val updatedStaples = staplesDto.copy(
        products = staplesDto.products.orEmpty().plus(more.results).distinct(),
        target = if (pageDetails != null && targetRef != null) targetRef.copy(uri = pageDetails) else null,
    )

    val combinedResults = response.blocks.map { block ->
        if (block == staplesDto) {
            updatedStaples
        } else {
            block
        }
    }
    return response.copy(blocks = combinedResults)
}
