/*
 * Turns a UseLastOrderRecord into a flat list of GenericListItem rows for the last-order screen.
 * The rows are an OrderAgain header, then one divider and accordion per product-group type, then a
 * Footer of next-action buttons. mapLastOrder groups productGroups by type and builds each
 * section. Category groups go straight to mapProduct, while Recipe and List groups go through
 * mapGroupedContent, which puts a titled block before each group's products. Cart quantities and
 * the location context are passed down unchanged, so every product row carries the same tracking
 * location.
 */
package no.norsatix.tienda.data.usecase.lastorder

import com.belretec.messenger.support.Spacing
import kotlinx.collections.immutable.toPersistentList
import no.norsatix.tienda.analytics.events.context.LocationContext
import no.norsatix.tienda.analytics.events.model.LastOrderNextItemEventData
import no.norsatix.tienda.api.model.blocks.TrackingPropertiesDto
import no.norsatix.tienda.api.model.orders.UseLastOrderRecord
import no.norsatix.tienda.api.model.product.ProductDto
import no.norsatix.tienda.app.navigation.model.ResolveDto
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KAccordionItem
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KAccordionVariant
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonState
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.deeplink.model.DeeplinkPath
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.cell.compose.SpacerItem
import no.norsatix.tienda.core.ui.model.ImageUi
import no.norsatix.tienda.core.ui.model.blocks.BlockButtonUi
import no.norsatix.tienda.data.mapper.ProductsListUiMapper
import no.norsatix.tienda.data.mapper.mapButton
import no.norsatix.tienda.data.repository.cart.ProductCartId
import no.norsatix.tienda.feature.lastorder.model.LastOrderUiModel
import se.mathem.mathem.R

/**
 * Each group contributes a large spacer, its name as a GroupTitle and a small spacer, followed by
 * its products as one GroupContent without a leading spacer.
 */
private fun List<UseLastOrderRecord.OrderedProductsGroup>.mapGroupedContent(
    type: UseLastOrderRecord.Type,
    cartQuantity: Map<ProductCartId, Int>,
    locationContext: LocationContext
): List<GenericListItem> = flatMap { group ->
    listOf<GenericListItem>(
        SpacerItem(Spacing.spaceL),
        LastOrderUiModel.GroupTitle(name = group.name),
        SpacerItem(Spacing.spaceS)
    ) + group.products.mapProduct(
        useStartSpacing = false,
        cartQuantity = cartQuantity,
        listName = when (type) {
            // This label becomes the tracking listName on every product in these groups; any other
            // type leaves it null.
            UseLastOrderRecord.Type.List -> "Product List"
            UseLastOrderRecord.Type.Recipe -> "Recipe"
            else -> null
        },
        locationContext = locationContext
    ).toPersistentList()
}

/**
 * Output order is fixed: the OrderAgain header first, then the type sections in the order their
 * types first appear in productGroups, and the Footer last.
 */
@Suppress("LongParameterList")
internal suspend fun UseLastOrderRecord.mapLastOrder(
    orderNumber: String,
    isCartLoading: Boolean,
    addedOrderToCart: Boolean,
    cartQuantity: Map<ProductCartId, Int>,
    accordionStates: Map<String, Boolean>,
    resourceHelper: ResourceHelper,
    deepLinkService: DeepLinker,
    locationContext: LocationContext
): List<GenericListItem> {
    val result = mutableListOf<GenericListItem>()
    // groupBy keeps the order in which each type is first met, so the map's key order sets both
    // the section order and which section counts as last.
    val groupedProducts = productGroups.groupBy { it.type }
    // Loading wins over Added, so isCartLoading and addedOrderToCart both true gives Loading.
    val addingState = when {
        isCartLoading -> LastOrderUiModel.OrderAgain.AddingState.Loading
        addedOrderToCart -> LastOrderUiModel.OrderAgain.AddingState.Added
        else -> LastOrderUiModel.OrderAgain.AddingState.None
    }

    // Only an ActionButton gets its state, title and icon adjusted; any other button kind from
    // mapButton is used as is.
    val button = when (val buttonUi = addToCart.mapButton(summary, deepLinkService)) {
        is BlockButtonUi.ActionButton ->
            buttonUi.copy(
                state = when (addingState) {
                    LastOrderUiModel.OrderAgain.AddingState.Loading -> KButtonState.LOADING
                    else -> KButtonState.DEFAULT
                },
                title = when (addingState) {
                    // The title switches to the added-to-cart string only in Added; during Loading
                    // the original title stays and only the state changes.
                    LastOrderUiModel.OrderAgain.AddingState.Added ->
                        resourceHelper.getString(no.norsatix.tienda.R.string.orders_previous_order_added_to_cart_cta)
                    else -> buttonUi.title
                },
                icon = ImageUi.VectorResource(
                    when (addingState) {
                        LastOrderUiModel.OrderAgain.AddingState.None,
                        LastOrderUiModel.OrderAgain.AddingState.Loading -> R.drawable.ic_add_rounded_outline
                        LastOrderUiModel.OrderAgain.AddingState.Added -> R.drawable.ic_check_rounded_filled
                    }
                )
            )
        else -> buttonUi
    }

    result += LastOrderUiModel.OrderAgain(
        orderNumber = orderNumber,
        title = summary,
        actionButton = button
    )

    // content is null for any type other than Category, Recipe or List, and mapNotNull then drops
    // that type entirely, so no divider or accordion is shown for it; flatten joins the divider
    // and accordion pairs of the remaining types.
    result += groupedProducts.mapNotNull { (type, groups) ->
        val content = when (type) {
            UseLastOrderRecord.Type.Category -> groups.flatMap { it.products }.mapProduct(
                useStartSpacing = true,
                cartQuantity = cartQuantity,
                listName = null,
                locationContext = locationContext
            )
            UseLastOrderRecord.Type.Recipe, UseLastOrderRecord.Type.List ->
                groups.mapGroupedContent(
                    type = type,
                    cartQuantity = cartQuantity,
                    locationContext = locationContext
                )
            else -> null
        }.takeIf { it?.isNotEmpty() == true }

        // groupBy only creates a key that has at least one group, so first() has an element to
        // return; the section title comes from the first group of that type.
        val groupTitle = groups.first().typeTitle

        // The accordion starts expanded unless accordionStates holds a value under its title.
        // Because the state is keyed by title, two types with the same title share one state. The
        // last(...) lookup below always finds a key, because content is non-null only for
        // Category, Recipe or List. Example: with keys [Category, Recipe, Unknown], Recipe is the
        // last shown type, so Category gets the space3xl spacer and Recipe does not.
        content?.let {
            listOf<GenericListItem>(
                LastOrderUiModel.Divider,
                KAccordionItem(
                    icon = KAccordionVariant.WithLeadingIcon(
                        ImageUi.VectorResource(
                            when (type) {
                                // List sections, the only other type that reaches this point, get
                                // the favorite icon from the else branch.
                                UseLastOrderRecord.Type.Category -> R.drawable.ic_grocery_rounded_outline
                                UseLastOrderRecord.Type.Recipe -> R.drawable.ic_cutlery_rounded_outline
                                else -> R.drawable.ic_favorite_rounded_outline
                            }
                        )
                    ),
                    title = groupTitle,
                    isExpanded = accordionStates.getOrDefault(groupTitle, true),
                    // The last section shown gets no trailing spacer; an unknown type is dropped above
                    content = (
                        it + listOfNotNull(
                            SpacerItem(Spacing.space3xl).takeIf { groupedProducts.keys.last { key -> key != UseLastOrderRecord.Type.Unknown } != type }
                        )
                    ).toPersistentList()
                )
            )
        }
    }.flatten()

    // Each next-action button is mapped with its title as id. The click event is chosen from the
    // type of its resolved target page, and any result that is not an ActionButton is dropped from
    // the footer.
    val footerCta = nextActionsButtons.mapNotNull {
        when (val uiButton = it.mapButton(
            id = it.title,
            clickEventData = when (it.target?.resolvedPage?.type) {
                DeeplinkPath.PRODUCTS -> LastOrderNextItemEventData(
                    action = "click_categories",
                    locationContext = locationContext
                )
                DeeplinkPath.RECIPE -> LastOrderNextItemEventData(
                    action = "click_recipes",
                    locationContext = locationContext
                )
                // A generic-blocks target is tracked only when the resolved page is a CategoryDto
                // with that exact path; any other generic-blocks page gets no click event.
                DeeplinkPath.GENERIC_BLOCKS -> {
                    val renderer = it.target?.resolvedPage as? ResolveDto.CategoryDto

                    if (renderer?.path == "app-products-discounted") {
                        LastOrderNextItemEventData(
                            action = "click_offers",
                            locationContext = locationContext
                        )
                    } else {
                        null
                    }
                }
                else -> null
            },
            deepLinkService = deepLinkService
        )) {
            is BlockButtonUi.ActionButton -> uiButton
            else -> null
        }
    }

    // The Footer is appended even when no call to action is left, in which case callsToAction is
    // an empty list.
    result += LastOrderUiModel.Footer(
        title = nextActionsDescription,
        callsToAction = footerCta
    )

    return result
}

/**
 * Returns an optional large spacer followed by a single GroupContent holding every product, so
 * even an empty product list yields one GroupContent. The tracking properties copy each location
 * field from locationContext and add the given listName.
 */
private fun List<ProductDto>.mapProduct(
    useStartSpacing: Boolean,
    cartQuantity: Map<ProductCartId, Int>,
    listName: String?,
    locationContext: LocationContext
): List<GenericListItem> = listOfNotNull(
    if (useStartSpacing) SpacerItem(Spacing.spaceL) else null,
    LastOrderUiModel.GroupContent(
        productsContent = ProductsListUiMapper.map(
            productsList = this,
            trackingPropertiesDto = TrackingPropertiesDto(
                location = locationContext.location,
                locationType = locationContext.locationType,
                locationDetail = locationContext.locationDetail,
                locationId = locationContext.locationId,
                listName = listName
            ),
            cartQuantity = cartQuantity
        ).toPersistentList()
    )
)
