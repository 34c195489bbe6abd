/*
 * Builds what the dinner builder screen shows from its use-case model and merges server responses
 * back into that model. mapWithResult takes a suggestions response and an optional saved shop list
 * and returns an updated model with the selection, suggestions, paging link, name and description
 * filled in. map then turns that model into the screen's row list, bottom buttons, total price and
 * product count. createDinnerListContext produces the analytics context attached to each product
 * row. getEmptyDinnerDefaultSuggestions fetches up to three thumbnail images for the empty state.
 */
package no.norsatix.tienda.feature.recipe.dinner

import android.net.Uri
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import no.norsatix.tienda.R
import no.norsatix.tienda.analytics.events.context.DinnerListContext
import no.norsatix.tienda.analytics.events.context.ProductAndQuantity
import no.norsatix.tienda.api.base.mapResultTo
import no.norsatix.tienda.api.endpoint.DinnerBuilderApi
import no.norsatix.tienda.api.model.dinner.DinnerProductSuggestionsBodyDto
import no.norsatix.tienda.api.model.shoplist.ShopListDto
import no.norsatix.tienda.api.model.shoplist.ShopListSuggestionsDto
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonType
import no.norsatix.tienda.core.common.ui.util.formatter.PriceFormatter
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.ui.model.GenericListUi
import no.norsatix.tienda.core.ui.model.ListLoadMore
import no.norsatix.tienda.core.ui.model.amount.ProductAmountType
import no.norsatix.tienda.core.ui.model.blocks.BlockButtonUi
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.data.mapper.ProductsListUiMapper.toProductUiItem
import no.norsatix.tienda.feature.recipe.dinner.model.DeleteDinnerUi
import no.norsatix.tienda.feature.recipe.dinner.model.DinnerBuilderUiModel
import no.norsatix.tienda.feature.recipe.dinner.model.DinnerBuilderUseCaseModel
import no.norsatix.tienda.feature.recipe.dinner.model.DinnerHeaderUi
import no.norsatix.tienda.feature.recipe.dinner.model.DinnerMode
import no.norsatix.tienda.feature.recipe.dinner.model.DinnerSubheaderUi
import no.norsatix.tienda.feature.recipe.dinner.model.EditDinnerNameDescription
import no.norsatix.tienda.feature.recipe.dinner.model.EmptyDinnerUi
import no.norsatix.tienda.feature.recipe.dinner.model.RefreshSuggestionsUi
import no.norsatix.tienda.feature.recipe.dinner.model.SearchBarUi

/**
 * Builds the analytics context from the model's current name, selection and session id. The list
 * id is present only in Edit mode and is null in Create mode.
 */
internal fun DinnerBuilderUseCaseModel.createDinnerListContext(): DinnerListContext =
    DinnerListContext(
        title = name,
        listId = (dinnerMode as? DinnerMode.Edit)?.listId,
        dinnerBuilderId = builderSessionId,
        products =
            selectedList.map {
                // Each selected product is reported with its stuck count as the quantity. A
                // product with stuck 2 therefore becomes quantity 2.
                ProductAndQuantity(
                    productId = it.id,
                    quantity = it.stuck,
                )
            },
    )

/**
 * Asks the API for suggestions with an empty title and no selected ids. A failed call becomes an
 * empty list, so the function returns an empty list rather than throwing.
 */
internal suspend fun getEmptyDinnerDefaultSuggestions(dinnerBuilderApi: DinnerBuilderApi): ImmutableList<Uri> =
    dinnerBuilderApi
        .getProductSuggestions(
            body =
                DinnerProductSuggestionsBodyDto(
                    title = "",
                    selected_product_ids = emptyList(),
                ),
        ).mapResultTo(failure = { emptyList() }) { data ->
            data.results
        }.take(3)
        .mapNotNull {
            // The first three results are taken before any images are filtered out. Any result
            // missing an image, thumbnail or URL is dropped at this step, so three results with
            // one lacking images yield two URIs.
            it.images
                ?.firstOrNull()
                ?.thumbnail
                ?.url
                ?.let(Uri::parse)
        }.toImmutableList()

/**
 * Produces the full screen model in one pass, so any change to selection, suggestions or loading
 * state needs a fresh call to rebuild the rows and buttons.
 */
internal fun DinnerBuilderUseCaseModel.map(resourceHelper: ResourceHelper): DinnerBuilderUiModel {
    // Sums stuck across the selection, so rows with 2 and 3 give 5. This total drives the button
    // choice and is shown as the product count.
    val totalQuantity =
        selectedList.fold(0) { acc: Int, product: ProductListItem ->
            acc + product.stuck
        }
    // Currency comes from the first selected product, else the first suggestion (without
    // suggestions a selection was priced in the device's currency).
    val currency = (selectedList.firstOrNull() ?: nextList.firstOrNull())?.currency

    // The price is actualPrice times stuck, summed over the selection. For example, 19.9 × 2 plus
    // 10 × 1 gives 49.8. With nothing selected the sum is 0.
    val priceUi =
        PriceFormatter.getPrice(
            price = selectedList.sumOf { it.productPrice.actualPrice * it.stuck.toDouble() },
            currency = currency,
        )

    val listUi =
        GenericListUi(
            listItems =
                mutableListOf<GenericListItem>().apply {
                    // The first row depends on the mode: Create shows a plain title header, while
                    // Edit shows editable name and description fields. A null description becomes
                    // an empty string.
                    when (dinnerMode) {
                        is DinnerMode.Create ->
                            add(DinnerHeaderUi(title = name))

                        is DinnerMode.Edit ->
                            add(
                                EditDinnerNameDescription(
                                    name = name,
                                    description = description.orEmpty(),
                                ),
                            )
                    }

                    // With no selection, an empty-state row takes the place of products. Its flag
                    // tells it whether suggestions are also empty.
                    if (selectedList.isEmpty()) {
                        add(
                            EmptyDinnerUi(
                                emptySuggestions = nextList.isEmpty(),
                            ),
                        )
                    } else {
                        addAll(
                            selectedList.map {
                                // Selected rows are copied with the selected amount type so they
                                // render as chosen items. The model's own list is left unchanged.
                                it.copy(amountType = ProductAmountType.DinnerSelected)
                            },
                        )
                    }

                    // The suggestions header appears while suggestions load or once some exist. It
                    // is hidden only when loading has finished and nothing came back.
                    if (nextListLoading || nextList.isNotEmpty()) {
                        add(
                            DinnerSubheaderUi(
                                title = resourceHelper.getString(R.string.shopping_product_suggestions_header),
                            ),
                        )
                    }

                    // While loading, a single load-more placeholder stands in for all suggestion
                    // rows.
                    if (nextListLoading) {
                        add(ListLoadMore())
                    } else {
                        addAll(
                            nextList.map {
                                it.copy(amountType = ProductAmountType.DinnerSelectable)
                            },
                        )

                        // The refresh row is added only after loaded suggestions, so an empty
                        // result offers no refresh.
                        if (nextList.isNotEmpty()) {
                            add(RefreshSuggestionsUi)
                        }
                    }

                    // Only Edit mode ends the list with a delete row.
                    if (dinnerMode is DinnerMode.Edit) {
                        add(DeleteDinnerUi)
                    }
                },
        )

    // Create mode yields one or two buttons and Edit mode always yields two. Every Save event
    // carries the current name, and only the add-to-cart button sets addToCart to true.
    val listItemsButtons: List<BlockItemUi.ButtonUi> =
        when (dinnerMode) {
            is DinnerMode.Create ->
                // The "save and add to cart" button is only shown when something is selected
                listOfNotNull(
                    totalQuantity.takeIf { it > 0 }?.let {
                        // The primary button sends Save with addToCart true. It is built only when
                        // totalQuantity is above 0.
                        BlockItemUi.ButtonUi(
                            button =
                                BlockButtonUi.ActionButton(
                                    title = resourceHelper.getString(R.string.meals_new_meal_save_and_add_to_cart_cta),
                                    action =
                                        Navigation.Action.Event(
                                            Save(
                                                listTitle = name,
                                                addToCart = true,
                                            ),
                                        ),
                                ),
                        )
                    },
                    BlockItemUi.ButtonUi(
                        button =
                            BlockButtonUi.ActionButton(
                                title =
                                    if (totalQuantity > 0) {
                                        // When products are selected, the secondary button's label
                                        // marks it as the save-only alternative to the cart
                                        // button.
                                        R.string.dinners_create_dinner_save_only_cta
                                    } else {
                                        // With no selection, the secondary save button is the only
                                        // button, so it uses the plain save-to-meals label.
                                        R.string.meals_new_meal_save_to_meals_cta
                                    }.let { resourceHelper.getString(it) },
                                type =
                                    KButtonType.SECONDARY,
                                action =
                                    Navigation.Action.Event(
                                        Save(
                                            listTitle = name,
                                            addToCart = false,
                                        ),
                                    ),
                            ),
                    ),
                )

            is DinnerMode.Edit ->
                listOf(
                    BlockItemUi.ButtonUi(
                        button =
                            BlockButtonUi.ActionButton(
                                title = resourceHelper.getString(R.string.common_cta_save),
                                action =
                                    Navigation.Action.Event(
                                        Save(
                                            listTitle = name,
                                            addToCart = false,
                                        ),
                                    ),
                            ),
                    ),
                    BlockItemUi.ButtonUi(
                        button =
                            BlockButtonUi.ActionButton(
                                title = resourceHelper.getString(R.string.common_cancel),
                                type =
                                    KButtonType.SECONDARY,
                                action =
                                    Navigation.Action.Event(
                                        CloseClicked,
                                    ),
                            ),
                    ),
                )
        }

    // The screen title always mirrors the model name. The row and button lists are frozen into
    // immutable lists here.
    return DinnerBuilderUiModel(
        title = name,
        listItems = listUi.listItems.toImmutableList(),
        buttons = listItemsButtons.toImmutableList(),
        totalPrice = priceUi,
        numberProducts = totalQuantity,
        searchBarUi =
            SearchBarUi(
                hint = resourceHelper.getString(R.string.products_search_placeholder),
            ),
    )
}

/**
 * Either argument may be null. A null result leaves no suggestions and clears nextUrl, and a null
 * shopList leaves the selection, name and description as they are in this model.
 */
internal fun DinnerBuilderUseCaseModel.mapWithResult(
    result: ShopListSuggestionsDto?,
    shopList: ShopListDto?,
): DinnerBuilderUseCaseModel {
    // Is null when shopList or its items are null. Each item's context is built from this model
    // before the copy, not from the returned one.
    val shopListItems =
        shopList
            ?.items
            ?.map {
                it.product.toProductUiItem(
                    amountType = ProductAmountType.DinnerSelected,
                    // The saved list tells which products have alternatives (the row's swap).
                    hasAlternativeProducts = it.hasAlternativeProducts,
                    fromSourceName = "Dinner Builder",
                    trackingBuilderSessionUUID = builderSessionId,
                    dinnerListContext = createDinnerListContext(),
                    stuck = it.quantity,
                )
            }
    // An existing selection wins, and the saved list only fills an empty one. For example, if the
    // user has already picked products, the shop list items are ignored.
    val selectedProducts = selectedList.ifEmpty { shopListItems.orEmpty() }
    return copy(
        selectedList = selectedProducts,
        nextList =
            result
                ?.results
                ?.map {
                    // Suggestions get the selectable amount type, plus the saved list's tracking
                    // name and id when a list is given.
                    it.toProductUiItem(
                        amountType = ProductAmountType.DinnerSelectable,
                        fromSourceName = "Dinner Builder",
                        listName = shopList?.trackingPropertiesDto?.listName,
                        fromListId = shopList?.trackingPropertiesDto?.listId,
                        trackingBuilderSessionUUID = builderSessionId,
                        dinnerListContext = createDinnerListContext(),
                    )
                }
                // Suggestions that are already selected are left out
                ?.filterNot { product ->
                    selectedProducts.any { it.id == product.id }
                }.orEmpty(),
        nextListLoading = false,
        nextUrl = result?.next,
        name = name.ifEmpty { shopList?.title.orEmpty() },
        description = shopList?.description ?: description,
    )
}
