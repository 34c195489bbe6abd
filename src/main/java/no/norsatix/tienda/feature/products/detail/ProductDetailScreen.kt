/*
 * Shows a product's detail page as one lazy list inside ComposeToolbarListBase, fed by
 * ProductDetailViewModel's uiState. Each tap becomes a ProductDetailAction handed to the view
 * model, or a list event. Share events open the system chooser here. productDetailContent lays out
 * four fixed items, then any mix-and-match rows, then the sections. Open accordions add their rows
 * below their header. rowPosition repeats that layout to turn a section row into a list position
 * for animated scrolling, so the two functions must change together.
 */
package no.norsatix.tienda.feature.products.detail

import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import kotlinx.coroutines.launch
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.generated.destinations.CategoryListDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.ProductParam
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSecondaryButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.AmountStepper
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KAccordionItem
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonSize
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KDivider
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPill
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.block.compose.ListHeader
import no.norsatix.tienda.core.ui.cell.compose.ProductRowView
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.core.ui.model.product.ProductInfoHeader
import no.norsatix.tienda.core.ui.model.product.ProductInfoTitle
import no.norsatix.tienda.core.ui.model.product.ProductInfoValue
import no.norsatix.tienda.core.ui.model.product.ProductInfoWarning
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.feature.base.ComposeToolbarListBase
import no.norsatix.tienda.feature.base.listEventHandler
import no.norsatix.tienda.feature.products.detail.model.ProductDetailUi
import no.norsatix.tienda.feature.products.detail.viewmodel.ProductDetailViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import timber.log.Timber

/**
 * A product's page for [param]: its pictures, name, tags and price with the buy control, its brand
 * and categories, the mix-and-match offer it is part of, and its contents, nutrition and related
 * products. Until the product has loaded the toolbar shows the param's name.
 */
@Composable
fun ProductDetailScreen(
    param: ProductParam,
    navigator: DestinationsNavigator,
    resourceHelper: ResourceHelper = koinInject(),
    viewModel: ProductDetailViewModel = koinViewModel(key = "product_detail_${param.id}"),
) {
    // Runs load on first composition and again each time param changes. The view model key
    // includes param.id, so each product id gets its own instance.
    LaunchedEffect(param) { viewModel.load(param) }
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val onAction: (ProductDetailAction) -> Unit = { onProductDetailAction(viewModel, it) }
    // For events given to this lambda, a share opens the system chooser with the message and url
    // joined by one space. Any other event is wrapped in a ListEvent action for the view model.
    val eventHandler = listEventHandler(navigator) { event ->
        when (event) {
            is Navigation.Action.Share -> context.startActivity(
                Intent.createChooser(
                    Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, listOf(event.message, event.url).joinToString(" ")),
                    null,
                ),
            )
            else -> onAction(ProductDetailAction.ListEvent(event))
        }
    }
    // This is null while no product data is present. The content then draws nothing, and the
    // toolbar falls back to param's name, or an empty title when that is null too.
    val product = uiState.data
    val listState = rememberLazyListState()
    // Click callbacks are not suspend functions, so this scope launches the animated scroll.
    // listState is the same state passed to ComposeToolbarListBase, so the scroll moves the list
    // drawn there.
    val scope = rememberCoroutineScope()

    ComposeToolbarListBase(
        title = { product?.productInfoTop?.title ?: param.name.orEmpty() },
        destinationsNavigator = navigator,
        resourceHelper = resourceHelper,
        errorMessage = (uiState as? UiModel.Failed)?.let {
            // A failure without its own message shows the generic component_failed text.
            it.message ?: resourceHelper.getString(R.string.component_failed)
        },
        isLoading = uiState is UiModel.Loading,
        onRetry = { onAction(ProductDetailAction.Retry) },
        content = {
            if (product != null) {
                // A header link inside an open section scrolls here to the list position that
                // rowPosition works out.
                productDetailContent(product, viewModel.imageLoader, resourceHelper, eventHandler, onAction) { position ->
                    scope.launch { listState.animateScrollToItem(position) }
                }
            }
        },
        listState = listState,
    )
}

/** Hands [action] to [viewModel]. */
fun onProductDetailAction(viewModel: ProductDetailViewModel, action: ProductDetailAction) {
    // Every action from the screen goes through this single call into the view model.
    viewModel.onAction(action)
}

/**
 * The order and number of items emitted here are what rowPosition counts. Adding, removing or
 * reordering items before or between sections shifts every scroll target.
 */
private fun LazyListScope.productDetailContent(
    product: ProductDetailUi,
    imageLoader: ImageLoader,
    resourceHelper: ResourceHelper,
    onEvent: (UiEvent) -> Unit,
    onAction: (ProductDetailAction) -> Unit,
    onScrollTo: (Int) -> Unit,
) {
    // These four items always exist, even when a composable inside draws nothing, such as
    // ProductImages with no urls or ProductExtraInfo with no brand or categories. rowPosition
    // counts them as a fixed 4.
    item(key = "images") { ProductImages(product) }
    item(key = "top") { ProductInfoTop(product.productInfoTop, onEvent) }
    item(key = "price") {
        ProductPriceAndQuantity(product.priceAndQuantity, product.bottleDepositUi, resourceHelper, onAction)
    }
    item(key = "extra") { ProductExtraInfo(product.extraInfo, product.categories, onEvent) }
    val mixAndMatch = product.productMixAndMatchUi
    // Offer rows appear only for the MixAndMatchUi variant. Their keys carry a mix_ prefix so they
    // cannot collide with the fixed or section keys.
    if (mixAndMatch is ProductDetailUi.ProductMixAndMatchUi.MixAndMatchUi) {
        items(mixAndMatch.products, key = { "mix_${it.id}" }) { ProductRowView(it) { event -> onEvent(event) } }
        // The see-all button adds one list item only when hasMore is set. It opens the offer's own
        // navigation.
        if (mixAndMatch.hasMore) {
            item(key = "mix_more") {
                TiendaSecondaryButton(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = Spacing.spaceL, vertical = Spacing.spaceS),
                    text = resourceHelper.getString(R.string.abc_activity_chooser_view_see_all),
                    icon = R.drawable.ic_arrow_forward_rounded_filled,
                    size = KButtonSize.SMALL,
                    onClick = { onEvent(Navigate(mixAndMatch.navigation)) },
                )
            }
        }
    }
    // Lazy list keys must be unique. Adding the index keeps two sections with the same itemId
    // apart.
    product.sections.forEachIndexed { index, section ->
        item(key = "section_${index}_${section.itemId}") {
            // A top-level section gets an empty onScrollTo, so a header link drawn at this level
            // does not scroll.
            productDetailItemContent(section, imageLoader, onEvent, onAction) {}
        }
        // An open accordion shows its rows under its header.
        if (section is KAccordionItem && section.isExpanded) {
            // Rows are emitted only for an open accordion. Their keys carry both the section index
            // and the row index.
            section.content.forEachIndexed { rowIndex, row ->
                item(key = "section_${index}_row_${rowIndex}_${row.itemId}") {
                    // The value passed up is the header's scrollToIndex. It is read as a row index
                    // within this same section and converted to a list position.
                    productDetailItemContent(row, imageLoader, onEvent, onAction) { onScrollTo(product.rowPosition(index, it)) }
                }
            }
        }
    }
}

/** One row of the product's sections; a header's link scrolls to the section's row it names. */
@Composable
fun productDetailItemContent(
    item: GenericListItem,
    imageLoader: ImageLoader,
    onEvent: (UiEvent) -> Unit,
    onAction: (ProductDetailAction) -> Unit,
    onScrollTo: (Int) -> Unit,
) {
    // Picks the composable for the item's type. An accordion tap becomes a toggle action, and a
    // value row with a link becomes an external navigation event.
    when (item) {
        is KAccordionItem -> AccordionHeader(item) { expanded -> handleItemToggle(onAction, item, expanded) }
        is BlockItemUi.ListHeaderUi -> ListHeader(item, listEvents = onEvent, imageLoader = imageLoader)
        is ProductListItem -> ProductRowView(item) { onEvent(it) }
        is ProductInfoHeader -> InfoHeader(item) { item.nextOrPrevious?.let { onScrollTo(it.scrollToIndex) } }
        is ProductInfoTitle -> InfoTitle(item)
        is ProductInfoValue -> InfoValue(item) { onItemClick(item, onEvent) }
        is ProductInfoWarning -> InfoWarning(item)
        // Item kinds not listed draw nothing and are logged.
        else -> Timber.e("List item not implemented: ${item.itemId}")
    }
}

/** The list position of row [row] of the open section [section], as [productDetailContent] lays them out. */
private fun ProductDetailUi.rowPosition(section: Int, row: Int): Int {
    // Only the MixAndMatchUi variant adds rows. Any other variant counts as zero.
    val mixAndMatch = productMixAndMatchUi as? ProductDetailUi.ProductMixAndMatchUi.MixAndMatchUi
    // Example: an offer with 3 products and hasMore gives 4 + 3 + 1 = 8 items before the first
    // section.
    val beforeSections = 4 + (mixAndMatch?.let { it.products.size + if (it.hasMore) 1 else 0 } ?: 0)
    // Each earlier section counts its header plus its rows if open. Example: for section 2, where
    // section 0 is closed and section 1 is open with 5 rows, the count is 1 + 6 = 7. Row 2 then
    // lands at 8 + 7 + 1 + 2 = 18.
    val sectionsBefore = sections.take(section).sumOf { 1 + if (it is KAccordionItem && it.isExpanded) it.content.size else 0 }
    // The section's own header comes before its rows.
    return beforeSections + sectionsBefore + 1 + row
}

/** An accordion's header was tapped: its section is opened or closed. */
fun handleItemToggle(onAction: (ProductDetailAction) -> Unit, item: GenericListItem, isExpanded: Boolean) {
    // Only an accordion whose tab is a TabsUi sends a toggle; anything else is ignored. isExpanded
    // is only logged. The view model decides the new state from ToggleSection alone.
    val tab = (item as? KAccordionItem)?.tab as? ProductDetailUi.TabsUi ?: return
    Timber.d("Section %s %s", tab.name, if (isExpanded) "opened" else "closed")
    onAction(ProductDetailAction.ToggleSection(tab))
}

/** A row with a link was tapped: the link opens outside the app. */
fun onItemClick(item: GenericListItem, onEvent: (UiEvent) -> Unit) {
    // Only a ProductInfoValue with a non-blank link sends an event. This matches InfoValue, which
    // makes the row clickable only in that case.
    when (item) {
        is ProductInfoValue -> item.linkUrl?.takeIf { it.isNotBlank() }?.let { onEvent(Navigation.External(it)) }
        else -> Unit
    }
}

@Composable
private fun ProductImages(product: ProductDetailUi) {
    // For each image, a non-empty large url from HasImageUi is used first, then a non-empty
    // thumbnail. Empty strings count as missing, so an image with both urls empty is dropped.
    val urls = product.imageUrls.map { it.thumbnailImageUrl.ifEmpty { null } to it }
        .mapNotNull { (thumbnail, image) ->
            (image as? no.norsatix.tienda.core.ui.model.product.ImageUi.HasImageUi)?.largeImageUrl?.ifEmpty { null } ?: thumbnail
        }
    // With no usable url the row is skipped, but its list item still exists.
    if (urls.isEmpty()) return
    LazyRow(
        modifier = Modifier.fillMaxWidth().padding(vertical = Spacing.spaceL),
        horizontalArrangement = Arrangement.spacedBy(Spacing.spaceS),
    ) {
        // The padding is applied after the 240dp size, so it sits inside that square and shrinks
        // the drawn image by spaceL on each side.
        items(urls) { url ->
            AsyncImage(
                model = url,
                contentDescription = product.productInfoTop.title,
                modifier = Modifier.size(IMAGE_SIZE.dp).padding(horizontal = Spacing.spaceL),
            )
        }
    }
}

/**
 * The title block: title and optional subtitle, share button, promotion pills, availability,
 * restriction note and classifier icons. Each optional part is skipped when absent or empty.
 */
@Composable
private fun ProductInfoTop(top: ProductDetailUi.ProductInfoTopUi, onEvent: (UiEvent) -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = Spacing.spaceL)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(text = top.title, style = TiendaTheme.typography.titleLarge, color = TiendaTheme.semanticColors.text.primary)
                if (top.subTitle.isNotEmpty()) {
                    Text(text = top.subTitle, style = TiendaTheme.typography.body, color = TiendaTheme.semanticColors.text.secondary)
                }
            }
            // The share button shows only when the product has a share navigation. A tap hands
            // that event to onEvent.
            top.navigationShare?.let { share ->
                IconButton(onClick = { onEvent(share) }) { shareIcon() }
            }
        }
        // A null or empty promotion list draws no pill row.
        top.promotions?.takeIf { it.isNotEmpty() }?.let { promotions ->
            FlowRow(
                modifier = Modifier.padding(top = Spacing.spaceS),
                horizontalArrangement = Arrangement.spacedBy(Spacing.spaceXs),
            ) {
                promotions.forEach { KPill(text = it.text, type = it.kPillType) }
            }
        }
        // Empty availability text is skipped. Unavailable products get the critical text colour.
        top.availabilityText?.takeIf { it.text.isNotEmpty() }?.let {
            Text(
                text = it.text,
                modifier = Modifier.padding(top = Spacing.spaceS),
                style = TiendaTheme.typography.bodySmall,
                color = if (it.isAvailable) TiendaTheme.semanticColors.text.secondary else TiendaTheme.semanticColors.text.critical,
            )
        }
        top.restrictedText?.let {
            Text(
                text = it,
                modifier = Modifier.padding(top = Spacing.spaceS),
                style = TiendaTheme.typography.bodySmall,
                color = TiendaTheme.semanticColors.text.warning,
            )
        }
        // Classifiers show only as 24dp icons, named through their content description.
        if (top.classifiers.isNotEmpty()) {
            FlowRow(
                modifier = Modifier.padding(top = Spacing.spaceS),
                horizontalArrangement = Arrangement.spacedBy(Spacing.spaceS),
            ) {
                top.classifiers.forEach {
                    AsyncImage(model = it.imageUrl, contentDescription = it.name, modifier = Modifier.size(CLASSIFIER_SIZE.dp))
                }
            }
        }
    }
}

/**
 * The price column on the left and the buy control on the right.
 */
@Composable
private fun ProductPriceAndQuantity(
    priceAndQuantity: ProductDetailUi.PriceAndQuantityUi,
    bottleDeposit: ProductDetailUi.ProductBottleDepositUi,
    resourceHelper: ResourceHelper,
    onAction: (ProductDetailAction) -> Unit,
) {
    val price = priceAndQuantity.productPrice
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = Spacing.spaceL, vertical = Spacing.spaceL),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            // When hasPrice is false the price lines are hidden, but the deposit line below still
            // shows.
            if (price.hasPrice) {
                when (price) {
                    is ProductDetailUi.ProductPriceUi.DiscountPriceUi -> {
                        Text(text = price.grossPrice, style = TiendaTheme.typography.title, color = TiendaTheme.semanticColors.text.critical)
                        Text(
                            text = price.undiscountedGrossPrice,
                            style = TiendaTheme.typography.bodySmall.copy(textDecoration = TextDecoration.LineThrough),
                            color = TiendaTheme.semanticColors.text.secondary,
                        )
                        Text(text = price.grossUnitPrice, style = TiendaTheme.typography.bodySmall, color = TiendaTheme.semanticColors.text.secondary)
                    }
                    is ProductDetailUi.ProductPriceUi.RegularPriceUi -> {
                        Text(text = price.grossPrice, style = TiendaTheme.typography.title, color = TiendaTheme.semanticColors.text.primary)
                        Text(text = price.grossUnitPrice, style = TiendaTheme.typography.bodySmall, color = TiendaTheme.semanticColors.text.secondary)
                    }
                }
            }
            // A deposit not included in the price is added on top of it.
            if (bottleDeposit is ProductDetailUi.ProductBottleDepositUi.BottleDepositUi) {
                Text(
                    text = if (bottleDeposit.isIncludedInPrice) bottleDeposit.localisedFee else "+ ${bottleDeposit.localisedFee}",
                    style = TiendaTheme.typography.bodySmall,
                    color = TiendaTheme.semanticColors.text.secondary,
                )
            }
        }
        // A positive quantity shows the stepper, sending -1 or +1 steps. Zero or less shows a
        // single add button that sends +1. Limits on the amount are left to the view model.
        val quantity = priceAndQuantity.buyButton.quantity
        if (quantity > 0) {
            AmountStepper(
                quantity = quantity,
                resourceHelper = resourceHelper,
                onRemove = { onAction(ProductDetailAction.ChangeAmount(-1)) },
                onAdd = { onAction(ProductDetailAction.ChangeAmount(1)) },
            )
        } else {
            TiendaSecondaryButton(
                icon = R.drawable.ic_add_rounded_outline,
                contentDescription = resourceHelper.getString(R.string.accessibility_add_product),
                size = KButtonSize.SMALL,
                onClick = { onAction(ProductDetailAction.ChangeAmount(1)) },
            )
        }
    }
}

@Composable
private fun ProductExtraInfo(
    extraInfo: ProductDetailUi.ExtraInfoUi,
    categories: List<ProductDetailUi.CategoryUi>,
    onEvent: (UiEvent) -> Unit,
) {
    // With no brand and no categories the item draws nothing but keeps its list position.
    if (extraInfo.brand == null && categories.isEmpty()) return
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = Spacing.spaceL, vertical = Spacing.spaceS)) {
        extraInfo.brand?.let { brand ->
            // The brand opens the listing of the brand's products.
            Text(
                text = brand.brandName,
                modifier = Modifier.clickable { onEvent(Navigate(brandNavigation(brand))) },
                style = TiendaTheme.typography.body.copy(fontWeight = FontWeight.SemiBold),
                color = TiendaTheme.semanticColors.text.link,
            )
        }
        if (categories.isNotEmpty()) {
            FlowRow(
                modifier = Modifier.padding(top = Spacing.spaceS),
                horizontalArrangement = Arrangement.spacedBy(Spacing.spaceS),
            ) {
                categories.forEach { category ->
                    Text(
                        text = category.name,
                        modifier = Modifier.clickable { onEvent(Navigate(category.navigation)) },
                        style = TiendaTheme.typography.bodySmall,
                        color = TiendaTheme.semanticColors.text.link,
                    )
                }
            }
        }
    }
}

/**
 * Example: a brandId of 42 opens the category list with id "42", the brand's name as the title,
 * and the BrandCategory type.
 */
private fun brandNavigation(brand: ProductDetailUi.BrandUi): Navigation = Navigation.Direction(
    CategoryListDestination(
        ProductParam(
            id = brand.brandId.toString(),
            name = brand.brandName,
            type = ProductParam.Type.BrandCategory,
        ),
    ),
)

/**
 * The header holds no state of its own. A tap asks for the opposite of item.isExpanded, and the
 * arrow turns 180 degrees only once the view model's state comes back open. A divider is drawn
 * above every section header.
 */
@Composable
private fun AccordionHeader(item: KAccordionItem, onToggle: (Boolean) -> Unit) {
    Column {
        KDivider()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onToggle(!item.isExpanded) }
                .padding(horizontal = Spacing.spaceL, vertical = Spacing.spaceL),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = item.title,
                modifier = Modifier.weight(1f),
                style = TiendaTheme.typography.title,
                color = TiendaTheme.semanticColors.text.primary,
            )
            Icon(
                painter = painterResource(R.drawable.ic_expand_more_rounded_outline),
                contentDescription = null,
                modifier = Modifier.rotate(if (item.isExpanded) 180f else 0f),
                tint = TiendaTheme.semanticColors.icon.primary,
            )
        }
    }
}

@Composable
private fun InfoHeader(item: ProductInfoHeader, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = Spacing.spaceL, vertical = Spacing.spaceM),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = item.title,
            modifier = Modifier.weight(1f),
            style = TiendaTheme.typography.titleSmall,
            color = TiendaTheme.semanticColors.text.primary,
        )
        // The link shows only when nextOrPrevious is set. Its tap calls onClick with that target's
        // row index.
        item.nextOrPrevious?.let {
            Text(
                text = it.title,
                modifier = Modifier.clickable(onClick = onClick),
                style = TiendaTheme.typography.bodySmall,
                color = TiendaTheme.semanticColors.text.link,
            )
        }
    }
}

/**
 * Nested titles get less top spacing, and header titles use the smaller title style instead of
 * semi-bold body text.
 */
@Composable
private fun InfoTitle(item: ProductInfoTitle) {
    Text(
        text = item.title,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Spacing.spaceL)
            .padding(top = if (item.isNested) Spacing.spaceXs else Spacing.spaceM),
        style = if (item.isHeader) TiendaTheme.typography.titleSmall else TiendaTheme.typography.body.copy(fontWeight = FontWeight.SemiBold),
        color = TiendaTheme.semanticColors.text.primary,
    )
}

@Composable
private fun InfoValue(item: ProductInfoValue, onClick: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // The row is clickable and drawn in the link colour only when linkUrl is not blank. The
        // start padding grows by spaceM per indent level; for example, indent 2 gives spaceL + 2 ×
        // spaceM.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (item.linkUrl.isNullOrBlank()) Modifier else Modifier.clickable(onClick = onClick))
                .padding(start = Spacing.spaceL + Spacing.spaceM * item.indent, end = Spacing.spaceL, top = Spacing.spaceXs, bottom = Spacing.spaceXs),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(Spacing.spaceS),
        ) {
            item.imageUrl?.let { AsyncImage(model = it, contentDescription = null, modifier = Modifier.size(CLASSIFIER_SIZE.dp)) }
            Text(
                text = item.title,
                modifier = Modifier.weight(1f),
                style = if (item.boldTitle) TiendaTheme.typography.body.copy(fontWeight = FontWeight.SemiBold) else TiendaTheme.typography.body,
                color = if (item.linkUrl.isNullOrBlank()) TiendaTheme.semanticColors.text.primary else TiendaTheme.semanticColors.text.link,
            )
            if (item.description.isNotEmpty()) {
                Text(text = item.description, style = TiendaTheme.typography.body, color = TiendaTheme.semanticColors.text.secondary)
            }
        }
        // The divider starts at spaceL and does not follow the row's indent.
        if (item.hasDivider) KDivider(Modifier.padding(start = Spacing.spaceL))
    }
}

/**
 * A fixed 20dp height is set on the icon, and its width follows the painter. The icon uses the
 * warning colour and the text uses the primary colour.
 */
@Composable
private fun InfoWarning(item: ProductInfoWarning) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = Spacing.spaceL, vertical = Spacing.spaceXs),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(Spacing.spaceS),
    ) {
        Icon(
            painter = painterResource(item.icon),
            contentDescription = null,
            modifier = Modifier.height(WARNING_ICON_SIZE.dp),
            tint = TiendaTheme.semanticColors.text.warning,
        )
        Text(text = item.text, style = TiendaTheme.typography.bodySmall, color = TiendaTheme.semanticColors.text.primary)
    }
}

/**
 * These sizes are in dp, converted where they are used.
 */
private const val IMAGE_SIZE = 240
private const val CLASSIFIER_SIZE = 24
private const val WARNING_ICON_SIZE = 20
