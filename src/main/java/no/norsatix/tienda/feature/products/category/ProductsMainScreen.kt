/*
 * Shows the product category screen as one scrolling list built from the view model's UI state,
 * with a search bar on top that opens search or, when enabled, the barcode scanner. The collected
 * state decides three things. It picks the error or first-load overlay. It tells the
 * pull-to-refresh indicator whether to show. It supplies the items, and each item type is matched
 * to its own cell composable. Every cell callback goes through the same event handler bound to the
 * navigator, and both error retry and pull-to-refresh call the view model's retry. A scroll effect
 * shares the list state with the LazyColumn, so the view model can send the list back to its first
 * item.
 */
package no.norsatix.tienda.feature.products.category

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import com.ramcosta.composedestinations.generated.destinations.BarcodeScreenDestination
import com.ramcosta.composedestinations.generated.destinations.SearchDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.R
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.api.model.search.SearchResultType
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.SearchParam
import no.norsatix.tienda.core.common.ui.compose.components.ErrorRetry
import no.norsatix.tienda.core.common.ui.compose.components.TiendaPullToRefresh
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSearchBar
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.ChipGroup
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KBanner
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCallOut
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KDivider
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KTip
import no.norsatix.tienda.core.common.ui.compose.components.tiendaItems
import no.norsatix.tienda.core.common.ui.compose.theme.SystemUiColors
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.clickableRipple
import no.norsatix.tienda.core.common.ui.extensions.contentLoadedAccessibility
import no.norsatix.tienda.core.common.ui.extensions.underCondition
import no.norsatix.tienda.core.common.ui.util.getSearchBarText
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.block.compose.CellLinkedItem
import no.norsatix.tienda.core.ui.block.compose.FlexibleGridListBlock
import no.norsatix.tienda.core.ui.block.compose.HeaderBlock
import no.norsatix.tienda.core.ui.block.compose.ListFooter
import no.norsatix.tienda.core.ui.block.compose.ListHeader
import no.norsatix.tienda.core.ui.block.compose.TiendaButton
import no.norsatix.tienda.core.ui.cell.compose.CampaignHeaderImage
import no.norsatix.tienda.core.ui.cell.compose.CellLoadMore
import no.norsatix.tienda.core.ui.cell.compose.CellOrganicId
import no.norsatix.tienda.core.ui.cell.compose.CellProductCategory
import no.norsatix.tienda.core.ui.cell.compose.CellSpacer
import no.norsatix.tienda.core.ui.cell.compose.ProductRowView
import no.norsatix.tienda.core.ui.cell.compose.SpacerItem
import no.norsatix.tienda.core.ui.model.LinkedListItemUi
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.core.ui.model.product.Category
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.core.ui.model.product.ShopList
import no.norsatix.tienda.feature.base.listEventHandler
import no.norsatix.tienda.feature.shoplist.cell.CellShopList
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import timber.log.Timber

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProductsMainScreen(
    navigator: DestinationsNavigator,
    modifier: Modifier = Modifier,
    screenName: Int = R.string.analytics_screen_categories,
    imageLoader: ImageLoader = koinInject(),
    resourceHelper: ResourceHelper = koinInject(),
    analyticsHelper: AnalyticsHelper = koinInject(),
    viewModel: CategoryAndProductViewModel = koinViewModel()
) {
    // Every cell below, plus the barcode icon, passes its event to this one handler, so navigation
    // from list items is routed in a single place.
    val eventHandler = listEventHandler(navigator)
    // Reading this delegated state recomposes the screen on every emission; the overlays, refresh
    // flag and list items below are all derived from it.
    val uiState by viewModel.uiState.collectAsState()
    // The same list state is given to the LazyColumn and to the scroll-to-top collector, which is
    // what lets the view model move the visible list.
    val listState = rememberLazyListState()
    val intState = remember { mutableIntStateOf(0) }

    // When the state has no data yet, as on a first load or a failure without cached content, the
    // list gets no items and only the overlay is visible.
    val listItems = uiState.data?.listItems ?: emptyList()
    // derivedStateOf reads the delegated uiState, so the accessibility text is recomputed only
    // when that state changes, not on every recomposition.
    val accessibilityText by remember {
        derivedStateOf { uiState.contentLoadedAccessibility(viewModel.resourceHelper) }
    }
    SystemUiColors()

    // Each scroll request the view model emits scrolls the list back to its first item; the
    // flow carries no state, so a second request scrolls again.
    LaunchedEffect(viewModel) {
        // The effect is keyed on the view model, so collection restarts if a different view model
        // instance is supplied and otherwise keeps running across recompositions.
        viewModel.scrollToTop.collect {
            listState.animateScrollToItem(0)
        }
    }

    Scaffold(
        modifier = modifier.semantics {
            // The content description is only set when the state yields a text, so no empty
            // announcement is added while nothing applies.
            accessibilityText?.let { contentDescription = it }
        },
        topBar = {
            TiendaSearchBar(
                getSearchBarText(viewModel.resourceHelper),
                viewModel.resourceHelper.locale.toLanguageTag(),
                Modifier
                    .background(TiendaTheme.semanticColors.background.primary)
                    .padding(horizontal = Spacing.content, vertical = Spacing.searchBarVertical)
                    .clickableRipple {
                        // The whole search bar acts as a button: a tap opens the search
                        // destination restricted to the product result type.
                        navigator.navigate(
                            SearchDestination(SearchParam(SearchResultType.PRODUCT.value))
                        )
                    },
                trailingIcon = if (viewModel.favoritesEnabled) {
                    // The barcode icon and its description are both null unless favoritesEnabled
                    // is true. The click lambda is always passed, but it only has something to
                    // attach to when the icon exists.
                    se.mathem.mathem.R.drawable.ic_barcode_scanner_rounded_outline
                } else {
                    null
                },
                trailingIconContentDescription = if (viewModel.favoritesEnabled) R.string.barcode_scanner else null,
                onTrailingIconClick = {
                    eventHandler(
                        Navigation.Direction(
                            BarcodeScreenDestination(R.string.analytics_screen_barcode, true)
                        )
                    )
                }
            )
        },
        containerColor = TiendaTheme.semanticColors.background.primary
    ) { padding ->
        when (val state = uiState) {
            is UiModel.Failed -> {
                // A failure fills the content area with an error view; a missing message falls
                // back to the generic failed string, and retry asks the view model to load again.
                Box(modifier = Modifier.fillMaxSize()) {
                    ErrorRetry(
                        state.message ?: resourceHelper.getString(R.string.component_failed),
                        resourceHelper,
                        onRetry = { viewModel.retry() }
                    )
                }
            }
            is UiModel.Loading -> {
                // The centred spinner appears only on a first load with no data. A reload that
                // already has data keeps showing the list and relies on the pull-to-refresh
                // indicator instead.
                if (state.data == null) {
                    Box(modifier = Modifier.fillMaxSize()) {
                        // These overlays are drawn in the same Scaffold content as the
                        // pull-to-refresh list below, so they sit alongside the list rather than
                        // replacing it.
                        CellLoadMore(Modifier.align(Alignment.Center))
                    }
                }
            }
            else -> {}
        }

        // The refreshing flag is true only for Loading with existing data. For example,
        // Loading(data = null) shows the spinner above, while Loading(data = previous list) shows
        // the refresh indicator over the old items.
        TiendaPullToRefresh(
            { uiState is UiModel.Loading && uiState.data != null },
            { viewModel.retry() },
            Modifier.fillMaxSize()
        ) {
            // The Scaffold padding is passed as content padding, so the first item starts below
            // the search bar while the list still fills the screen.
            LazyColumn(Modifier.fillMaxSize(), listState, padding) {
                // Each item is matched first as Category, then against the block subtypes, then
                // the other cell types, and the divider check below runs after whichever cell was
                // drawn.
                tiendaItems(listItems) { index, item ->
                    when (item) {
                        is Category -> {
                            // Category, chip, alert, banner, button and similar cells all forward
                            // their click results unchanged to the shared event handler.
                            CellProductCategory(item, viewModel.imageLoader) {
                                eventHandler(it)
                            }
                        }
                        is BlockItemUi -> when (item) {
                            is BlockItemUi.ChipsGroupItemUi -> {
                                ChipGroup(item, Modifier.padding(bottom = Spacing.content)) {
                                    eventHandler(it)
                                }
                            }
                            is BlockItemUi.AlertBlockItemUi -> KCallOut(
                                item.alert,
                                resourceHelper,
                                { eventHandler(it) },
                                Modifier.padding(horizontal = Spacing.content)
                            )
                            is BlockItemUi.BannerItemUi -> KBanner(
                                item,
                                { eventHandler(it) },
                                analyticsHelper,
                                imageLoader,
                                resourceHelper
                            )
                            is BlockItemUi.ButtonUi -> TiendaButton(
                                item.button,
                                { eventHandler(it) },
                                Modifier.fillMaxWidth().padding(horizontal = Spacing.content)
                            )
                            is BlockItemUi.FlexibleGrid -> key(item.id) {
                                // Wrapping in key(item.id) ties the grid's remembered state to its
                                // id, so that state follows the grid when items before it are
                                // inserted or removed.
                                FlexibleGridListBlock(item, resourceHelper, imageLoader) { eventHandler(it) }
                            }
                            is BlockItemUi.HeaderBlockItemUi -> {
                                HeaderBlock(
                                    item,
                                    { eventHandler(it) },
                                    Modifier
                                        .underCondition(item.isTextOnly) {
                                            // The two conditions are opposites, so exactly one
                                            // bottom padding applies: the header spacing for
                                            // text-only headers and the content spacing otherwise.
                                            padding(bottom = Spacing.headerBottom)
                                        }
                                        .underCondition(!item.isTextOnly) {
                                            padding(bottom = Spacing.content)
                                        }
                                )
                            }
                            is BlockItemUi.ListFooterUi -> {
                                // Footers get the same bottom content spacing as chip groups,
                                // keeping the gap before the next block the same.
                                ListFooter(item, Modifier.padding(bottom = Spacing.content)) { eventHandler(it) }
                            }
                            is BlockItemUi.ListHeaderUi -> ListHeader(item, textAlign = TextAlign.Start)
                            is BlockItemUi.OrganicIdItemUi -> CellOrganicId(item)
                            is BlockItemUi.SingleImageUiItem -> CampaignHeaderImage(
                                item.title,
                                item.imageUrl,
                                imageLoader,
                                item.isHeader
                            )
                            is BlockItemUi.TipItemUi -> KTip(
                                item,
                                { eventHandler(it) },
                                imageLoader,
                                Modifier.padding(horizontal = Spacing.content, vertical = TiendaDimensions.spacing2)
                            )
                            else -> {
                                // A block subtype without a cell here draws nothing and is only
                                // logged with its itemId, so the list keeps rendering the
                                // remaining items.
                                Timber.e("List item not implemented: ${item.itemId}")
                            }
                        }
                        is ProductListItem -> key(item.id) {
                            // Product rows are keyed by id, so each row's remembered state stays
                            // with its product when the list above it changes.
                            ProductRowView(item) { eventHandler(it) }
                        }
                        is ShopList -> CellShopList(item, resourceHelper) { eventHandler(it) }
                        is SpacerItem -> CellSpacer(item.height)
                        is LinkedListItemUi -> CellLinkedItem(item, imageLoader) { eventHandler(it) }
                        else -> {
                            // Any other item type is likewise logged and skipped instead of
                            // failing the whole list.
                            Timber.e("List item not implemented: ${item.itemId}")
                        }
                    }

                    // A divider separates consecutive linked items and consecutive categories
                    val currentItem = listItems.getOrNull(index)
                    // getOrNull returns null past the end, so the last item never gets a divider.
                    // For example, [Category, Category, Banner] puts a divider only after index 0,
                    // since index 1 is followed by a Banner.
                    val needSplit = when (currentItem) {
                        is LinkedListItemUi -> listItems.getOrNull(index + 1) is LinkedListItemUi
                        is Category -> listItems.getOrNull(index + 1) is Category
                        else -> false
                    }

                    // The divider is emitted inside the same item slot as the cell it follows, so
                    // it scrolls with that item rather than being a separate list entry.
                    if (needSplit) {
                        // The secondary background sits under the start padding, so the divider
                        // line is inset from the left edge while the gap keeps the secondary
                        // colour.
                        KDivider(
                            Modifier
                                .background(TiendaTheme.semanticColors.background.secondary)
                                .padding(start = Spacing.content)
                        )
                    }
                }
            }
        }
    }
}
