package no.norsatix.tienda.data.mapper

import com.belretec.messenger.support.DQ1
import com.belretec.messenger.support.vM
import no.norsatix.tienda.R
import no.norsatix.tienda.api.model.blocks.BlockItemDto
import no.norsatix.tienda.api.model.blocks.ListItemDto
import no.norsatix.tienda.api.model.product.CartTrackingProduct
import no.norsatix.tienda.api.model.recipe.RecipeDifficultyDto
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.RecipeDetail
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.blocks.BlockButtonUi
import no.norsatix.tienda.core.ui.model.blocks.BlockImageUi
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.core.ui.model.concepticons.ConceptIconsUiModel
import no.norsatix.tienda.core.ui.model.product.ImageUi
import no.norsatix.tienda.core.ui.model.product.ShopList
import no.norsatix.tienda.data.repository.cart.ProductCartId
import no.norsatix.tienda.data.repository.cart.isListInCart
import no.norsatix.tienda.data.repository.shoplist.ListMode
import no.norsatix.tienda.data.repository.util.BuildHelper

private fun BlockItemDto.RecipeSuggestionDto.mapRecipeSuggestion() = BlockItemUi.RecipeSuggestionUi(
    id = this.id,
    title = this.title.orEmpty(),
    description = this.description.orEmpty(),
    recipes = this.recipes.map { recipeDto ->
        val detail = RecipeDetail(
            recipeId = recipeDto.id,
            title = recipeDto.title,
            imageUrl = recipeDto.imageUrl,
        )
        // Concept icons default to an empty list when the recipe has none.
        BlockItemUi.RecipeSuggestionUi.RecipeItem(
            title = recipeDto.title,
            subTitle = BlockItemUi.RecipeSuggestionUi.RecipeSubTitle(
                cookingDuration = recipeDto.cookingDuration,
                difficulty = when (recipeDto.difficulty) {
                    // Difficulty is matched on the DTO id. A null or unrecognised value falls to
                    // Unknown rather than failing.
                    RecipeDifficultyDto.Easy.id -> BlockItemUi.RecipeSuggestionUi.Difficulty.Easy
                    RecipeDifficultyDto.Medium.id -> BlockItemUi.RecipeSuggestionUi.Difficulty.Medium
                    RecipeDifficultyDto.Hard.id -> BlockItemUi.RecipeSuggestionUi.Difficulty.Hard
                    else -> BlockItemUi.RecipeSuggestionUi.Difficulty.Unknown
                },
            ),
            image = recipeDto.imageUrl.orEmpty(),
            conceptIcons = recipeDto.conceptIcons?.map { icon ->
                ConceptIconsUiModel(icon.name, icon.imageUrl)
            } ?: emptyList(),
            navigation = Navigation.Direction(
                DQ1.c(detail, R.string.analytics_screen_recipe_detail),
            ),
        )
    },
)

/**
 * A separator image has no text of its own, so it takes the NoImageUi title as its content
 * description, or an empty string if that is null.
 */
private fun BlockItemDto.SeparatorImageDto.mapSeparatorImage() = BlockItemUi.SingleImageUiItem(
    blockId = id,
    contentDescription = ImageUi.NoImageUi.title.orEmpty(),
    imageUrl = imageUrl,
)

/**
 * data.id must parse as an Int; toInt() throws on any non-numeric id. The same parsed value is
 * used for the list id, the cart check and tracking.
 */
suspend fun ListItemDto.mapShopList(
    deepLinkService: DeepLinker?,
    requestAccessibilityFocus: Boolean = false,
    cartQuantity: Map<ProductCartId, Int>,
) = ShopList(
    id = data.id.toInt(),
    requestAccessibilityFocus = requestAccessibilityFocus,
    title = data.title,
    subTitle = data.totalItemText ?: data.description.orEmpty(),
    productList = data.images?.map {
        ProductsListUiMapper.mapImage(vM.b(it))
    } ?: emptyList(),
    type = ShopList.Type.Openable(
        navigation = data.target.mapNavigation(data.id, data.title, deepLinkService),
        clickEventData = data.trackingProperties.mapToClickEventData(),
    ),
    mode = ListMode.PRODUCT,
    isPromoted = data.isPromoted,
    description = data.description,
    isListInCart = cartQuantity.isListInCart(listId = data.id.toInt()),
    product = CartTrackingProduct(
        listId = data.id.toInt(),
        location = data.trackingProperties?.location,
        detail = data.trackingProperties?.locationDetail,
        locationId = data.trackingProperties?.locationId,
        locationType = data.trackingProperties?.locationType,
        listName = data.trackingProperties?.listName,
    ),
)

private suspend fun BlockItemDto.SlotSelectorDto.mapSlotSelector(
    deepLinkService: DeepLinker,
) = BlockItemUi.SlotSelectorUi(
    actionButton = this.button.mapButton(this.id, deepLinkService) as BlockButtonUi.ActionButton,
    blockId = this.id,
    title = this.title,
    freeDeliveryInfo = this.freeDeliveryInfo,
    subTitle = this.subtitle,
    guaranteed = this.description,
    modalLink = this.modalLink.mapLinkListItem(deepLinkService),
    imageUrl = this.imageUri,
)

private suspend fun BlockItemDto.StaplesDto.mapStaples(
    deepLinkService: DeepLinker,
    cartQuantity: Map<ProductCartId, Int>,
    resourceHelper: ResourceHelper?,
): BlockItemUi {
    val products = ProductsListUiMapper.map(
        products = this.products,
        trackingProperties = this.trackingProperties,
        cartQuantity = cartQuantity,
    )

    // The staples target is mapped with an empty id, so no block id reaches the navigation built
    // from it.
    val clickAction = target.mapNavigation("", deepLinkService = deepLinkService)

    // A safe cast: any target other than LoadMore leaves loadMoreNavigation null, and the block
    // gets no load-more entry.
    val loadMoreNavigation = clickAction as? Navigation.Action.LoadMore

    val itemList = mutableListOf<BlockItemUi>().apply {
        // The header is added only for a non-null, non-empty title, so it always comes first when
        // present.
        if (!title.isNullOrEmpty()) {
            add(BlockItemUi.ListHeaderUi(blockId = id, header = title))
        }

        // The tip replaces products only when there are none and a resourceHelper was given. With
        // a null helper, an empty block holds just the header, or nothing if the title is also
        // empty.
        if (products.isNotEmpty()) {
            addAll(products)
        } else if (resourceHelper != null) {
            // No staples yet: show a tip explaining how the list gets filled
            add(
                BlockItemUi.TipItemUi(
                    blockId = "empty",
                    titleText = resourceHelper.getString(R.string.staples_products_empty_title),
                    bodyText = resourceHelper.getString(
                        R.string.staples_products_empty_body,
                        BuildHelper.getFlavor()
                    ),
                    image = BlockImageUi.HasImage(
                        no.norsatix.tienda.core.ui.model.ImageUi.VectorResource(
                            se.mathem.mathem.R.drawable.ic_automatic_ai_rounded_outline
                        )
                    )
                )
            )
        }
    }

    val items = BlockItemUi.StaplesUi(
        blockId = id,
        chips = this.chips.mapChips(deepLinkService),
        items = itemList,
        loadMoreNavigation = loadMoreNavigation
    )

    return items
}
