/*
 * Converts recipe API models into the UI models used by the recipe screens: the detail view, paged
 * and sectioned lists, plan carousels, saved-dinner rows and cart requests. mapDtoToModel builds
 * the detail screen in stages. It applies the ingredient replacements and selections, prices the
 * changed recipe through RecipeUtil, groups ingredients and steps into an instruction group, and
 * puts everything on two tab pages keyed by id. RecipeData.toUiList picks a mapper for each list
 * entry by its runtime type and drops entries that map to null. All functions are extension
 * mappers with no shared state of their own.
 */
package no.norsatix.tienda.data.mapper

import kotlin.math.ceil
import kotlin.math.max

import no.norsatix.tienda.R
import no.norsatix.tienda.api.model.cart.CartItemToAddDto
import no.norsatix.tienda.api.model.product.CartTrackingProduct
import no.norsatix.tienda.api.model.recipe.IngredientDto
import no.norsatix.tienda.api.model.recipe.RecipeDto
import no.norsatix.tienda.api.model.recipe.RecipeHeader
import no.norsatix.tienda.api.model.recipe.RecipePaginatedResultWrapperDto
import no.norsatix.tienda.api.model.recipe.RecipePlanWrapperDto
import no.norsatix.tienda.api.model.recipe.RecipeSavedDinners
import no.norsatix.tienda.api.model.recipe.RecipeTagsDto
import no.norsatix.tienda.api.model.recipe.SavedDinnerEmpty
import no.norsatix.tienda.api.model.recipe.recipelist.ChipListItem
import no.norsatix.tienda.api.model.recipe.recipelist.RecipeCarouselListItem
import no.norsatix.tienda.api.model.recipe.recipelist.RecipeData
import no.norsatix.tienda.api.model.shoplist.ShopListDto
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillSize
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillVariant
import no.norsatix.tienda.core.common.ui.compose.model.tab.TiendaTab
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.common.ui.util.formatter.PriceFormatter
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.ListLoadMore
import no.norsatix.tienda.core.ui.model.amount.ProductAmountType
import no.norsatix.tienda.core.ui.model.blocks.BlockButtonUi
import no.norsatix.tienda.core.ui.model.blocks.BlockImageUi
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.core.ui.model.product.ShopList
import no.norsatix.tienda.data.repository.cart.ProductCartId
import no.norsatix.tienda.data.repository.shoplist.ListMode
import no.norsatix.tienda.data.repository.util.RecipeUtil
import no.norsatix.tienda.feature.recipe.getDifficultyText
import no.norsatix.tienda.feature.recipe.list.RecipeListUi
import no.norsatix.tienda.feature.recipe.model.AddDinnerButtonUiItem
import no.norsatix.tienda.feature.recipe.model.AlertUiItem
import no.norsatix.tienda.feature.recipe.model.ChipUiItem
import no.norsatix.tienda.feature.recipe.model.IngredientChanges
import no.norsatix.tienda.feature.recipe.model.IngredientListUiItem
import no.norsatix.tienda.feature.recipe.model.IngredientUiItem
import no.norsatix.tienda.feature.recipe.model.RecipeCarouselUiItem
import no.norsatix.tienda.feature.recipe.model.RecipeDetailUi
import no.norsatix.tienda.feature.recipe.model.toRecipeDifficulty
import no.norsatix.tienda.feature.recipe.model.RecipeHeaderUiItem
import no.norsatix.tienda.feature.recipe.model.RecipeIngredient
import no.norsatix.tienda.feature.recipe.model.RecipeIngredientGroup
import no.norsatix.tienda.feature.recipe.model.RecipeInstruction
import no.norsatix.tienda.feature.recipe.model.RecipeInstructionHeader
import no.norsatix.tienda.feature.recipe.model.RecipeLead
import no.norsatix.tienda.feature.recipe.model.RecipePlanUiItem
import no.norsatix.tienda.feature.recipe.model.RecipeSummary
import no.norsatix.tienda.feature.recipe.model.RecipeTagUiItem
import no.norsatix.tienda.feature.recipe.model.RecipeTip
import no.norsatix.tienda.feature.recipe.model.RecipeUiItem
import no.norsatix.tienda.feature.recipe.model.SavedDinnerEmptyUiItem
import no.norsatix.tienda.feature.recipe.roundQuantity
import timber.log.Timber

/**
 * A value of -1 means no portion count has been chosen, so the recipe's default is used: with
 * defaultNumPortions 4, an input of -1 gives 4 and an input of 2 gives 2. Every other value,
 * including 0, passes through unchanged.
 */
fun RecipeDto.getNumberOfPortions(userPortion: Int): Int {
    return if (userPortion == -1) defaultNumPortions else userPortion
}

/**
 * Maps a recipe to its detail UI, applying the ingredient replacements and selections
 * for the given number of portions.
 */
fun RecipeDto.mapDtoToModel(
    change: IngredientChanges,
    portion: Int,
    resourceHelper: ResourceHelper,
    contactEmail: String,
): RecipeDetailUi {
    // Portions are resolved first because each replacement ingredient needs them to compute its
    // numberOfProductsNeeded.
    val numbersOfPortions = getNumberOfPortions(portion)
    // Selection always comes from change.selected, so any isSelected sent by the API is
    // overwritten in both branches. The replacement branch also swaps in the new ingredients, and
    // the later price, ingredient-list and tab steps all read this copy rather than the receiver.
    val recipe = if (change.replaced.isNotEmpty()) {
        copy(
            ingredients = ingredients?.map {
                // Replacements are looked up by the original ingredient's id.
                val replaced = change.replaced[it.id]?.newIngredient
                if (replaced == null) {
                    it.copy(isSelected = it.id in change.selected)
                } else {
                    // The replacement keeps the original id and hasAlternativeProducts, so
                    // selection and later changes still key on the slot it replaced. Only replaced
                    // ingredients get numberOfProductsNeeded recomputed for the current portions;
                    // the others keep the value from the API.
                    replaced.copy(
                        id = it.id,
                        hasAlternativeProducts = it.hasAlternativeProducts,
                        isSelected = it.id in change.selected,
                        numberOfProductsNeeded = RecipeUtil.numberOfProductsNeeded(
                            replaced,
                            numbersOfPortions,
                        ),
                    )
                }
            },
        )
    } else {
        copy(
            ingredients = ingredients?.map {
                val selected = it.id in change.selected
                it.copy(isSelected = selected)
            },
        )
    }
    // Totals are computed from the changed copy, so a replacement's price counts and the replaced
    // product's price does not.
    val totalCostOfRecipe = RecipeUtil.getTotalPrice(
        recipe.ingredients,
        numbersOfPortions,
    )
    // Unlike the total, the per-portion price is computed from the ingredients alone, without the
    // portion count.
    val portionPrice = RecipeUtil.getPortionPrice(recipe.ingredients)

    // groupBy keeps the order in which groups first appear and the order of ingredients within
    // each group. When ingredientsV2 is null, the groups are null, so instructionGroup is null and
    // the HowTo page is empty.
    val ingredientsGroups = recipe.ingredientsV2
        ?.groupBy { it.group }
        ?.map { (header, entry) ->
            val ingredients = entry.map { ingredient ->
                val hint = ingredient.hint?.let { ", $it" }.orEmpty()
                RecipeIngredient(
                    id = ingredient.id,
                    quantityUnit = "${ingredient.quantity.roundQuantity()} ${ingredient.unit}",
                    description = "${ingredient.title}$hint",
                )
            }
            RecipeIngredientGroup(
                title = header,
                ingredients = ingredients,
            )
        }

    // This label becomes the extra tag on basic ingredients in IngredientDto.toUiItem.
    val accessibilityTotalTag = resourceHelper.getString(R.string.product_basic)
    // The portion text joins the pluralised portion count and the per-portion price with a bullet
    // separator.
    val summary = RecipeSummary(
        totalPrice = PriceFormatter.getPrice(totalCostOfRecipe, recipe.currencyCode),
        portionText = resourceHelper.getQuantityString(
            R.plurals.recipe_info_stepper_number_of_portions,
            numbersOfPortions,
        )
            .plus(" \u2022 ")
            .plus(
                resourceHelper.getString(
                    R.string.recipe_info_stepper_price_per_portion,
                    PriceFormatter.getPrice(portionPrice, recipe.currencyCode),
                ),
            ),
    )

    val instructionGroup = ingredientsGroups?.let {
        // Each step is numbered from ordering + 1, so an ordering of 0 becomes step 1. A step's
        // ingredients are matched by id against ingredientsV2, and ids with no match are dropped.
        // The step's own quantity is shown with the unit and title of the matched ingredient.
        RecipeDetailUi.InstructionGroup(
            lead = lead?.let {
                // The lead text is wrapped in a span with the recipe-lead class so it can be
                // rendered as HTML.
                RecipeLead(
                    htmlText = "<span class=\"recipe-lead\">$lead</span>",
                )
            },
            // The ingredients' header carries the expand toggle that opens and closes them.
            tipsTitle = RecipeInstructionHeader(
                title = resourceHelper.getString(R.string.recipe_info_ingredients),
                isExpanded = true,
            ),
            instructionIngredients = it,
            instructionsTitle = RecipeInstructionHeader(
                title = resourceHelper.getString(R.string.recipe_info_instructions),
            ),
            instructions = instructions?.instructions?.map { step ->
                RecipeInstruction(
                    id = step.ordering + 1,
                    instruction = step.text,
                    ingredients = step.ingredients.mapNotNull { stepIngredient ->
                        recipe.ingredientsV2?.find { it.id == stepIngredient.id }?.let { ingredient ->
                            RecipeIngredient(
                                id = ingredient.id,
                                quantityUnit = "${stepIngredient.quantity.roundQuantity()} ${ingredient.unit}",
                                description = ingredient.title,
                            )
                        }
                    },
                    false,
                    false,
                )
            }.orEmpty(),
            tips = instructions?.tips?.map {
                // Each tip string becomes one RecipeTip, in the order given.
                RecipeTip(it)
            }.orEmpty(),
        )
    }
    // Ingredients without a product map to null and are left out. Selection is read from
    // change.selected, matching the isSelected set on the copy above.
    val ingredientsListItem = IngredientListUiItem(
        ingredients = recipe.ingredients?.mapNotNull {
            it.toUiItem(recipe.id, change.selected.contains(it.id), accessibilityTotalTag)
        } ?: emptyList(),
        summary = summary,
    )
    // The page keys are the same strings as the TiendaTab ids built in recipeTabs below.
    val tabsItemMap = buildMap {
        // The Products page lists the ingredient items first and puts the price summary last.
        put(
            "Products",
            ingredientsListItem.ingredients + ingredientsListItem.summary,
        )
        // When there is no instruction group, the HowTo page gets an empty list.
        put(
            "HowTo",
            instructionGroup?.listItems.orEmpty(),
        )
    }
    // The footer holds one feedback tip, with an empty id, whose button opens an email to
    // contactEmail.
    val tipsItems = listOf(
        BlockItemUi.TipItemUi(
            id = "",
            title = resourceHelper.getString(R.string.recipe_info_feedback_title),
            image = BlockImageUi.NoImage,
            button = BlockButtonUi.ActionButton(
                title = resourceHelper.getString(R.string.recipe_info_feedback_button),
                action = Navigation.Action.Email(contactEmail),
            ),
        ),
    )

    // originalSelected reads the receiver's ingredients, not the changed copy, so it holds the ids
    // flagged as selected by the API before change.selected was applied. paywalledItems uses the
    // raw cookingDuration and the difficulty text.
    return RecipeDetailUi(
        id = recipe.id,
        title = recipe.title,
        url = recipe.frontUrl.orEmpty(),
        imageUrl = recipe.imageUrl.orEmpty(),
        providerName = recipe.providerName.orEmpty(),
        isLikedByUser = recipe.isLikedByUser,
        totalPrice = PriceFormatter.getPrice(totalCostOfRecipe, recipe.currencyCode),
        accessibilityTotalAcc = PriceFormatter.getProductPriceTotalAccessibility(
            totalCostOfRecipe,
            recipe.currencyCode,
        ),
        pricePerPortion = PriceFormatter.getPrice(portionPrice, recipe.currencyCode),
        accessibilityPricePerPortion = PriceFormatter.getProductPricePortionAccessibility(
            portionPrice,
            recipe.currencyCode,
        ),
        totalPortion = numbersOfPortions,
        numberOfPortionsText = resourceHelper.getQuantityString(
            R.plurals.recipe_info_stepper_number_of_portions,
            numbersOfPortions,
        ),
        cookingDuration = recipe.cookingDuration.orEmpty(),
        accessibilityCookingDuration = resourceHelper.getString(
            R.string.accessibility_time,
        ) + " " + recipe.cookingDuration.orEmpty(),
        difficulty = recipe.difficulty.toRecipeDifficulty(),
        ingredient = ingredientsListItem,
        instructions = instructionGroup,
        ingredientsSummary = summary,
        originalSelected = ingredients?.mapNotNull { ingredient ->
            ingredient.id.takeIf { ingredient.isSelected }
        }.orEmpty(),
        paywalledItems = arrayListOf(
            cookingDuration,
            getDifficultyText(resourceHelper, difficulty),
        ),
        isPromoted = isPromoted,
        recipeTabs = RecipeDetailUi.RecipeTabs(
            tabs = listOf(
                TiendaTab(
                    id = "Products",
                    title = resourceHelper.getString(RecipeDetailUi.RecipeTabsUi.Products.titleRes),
                ),
                TiendaTab(
                    id = "HowTo",
                    title = resourceHelper.getString(RecipeDetailUi.RecipeTabsUi.HowTo.titleRes),
                ),
            ),
            pagerItems = tabsItemMap,
        ),
        footerItems = tipsItems,
        minNumPortions = minNumPortions,
        maxNumPortions = maxNumPortions,
    )
}

/**
 * Every recipe is mapped with isExtended left false.
 */
fun List<RecipeDto>.mapRecipes(resourceHelper: ResourceHelper): List<RecipeUiItem> = map { it.toUiItem(resourceHelper) }

/**
 * The difficulty is turned into display text through getDifficultyText, and a missing cooking
 * duration becomes an empty string.
 */
fun RecipeDto.toUiItem(resourceHelper: ResourceHelper, isExtended: Boolean = false): RecipeUiItem = RecipeUiItem(
    id = id,
    title = title,
    imageUrl = imageUrl,
    providerName = providerName,
    cookingDifficulty = getDifficultyText(resourceHelper, difficulty),
    cookingDuration = cookingDuration.orEmpty(),
    isExtended = isExtended,
    isPromoted = isPromoted,
    isLikedByUser = isLikedByUser,
    likeCount = likeCount,
)

/**
 * A null input gives null, not an empty list. Each shop list is mapped in DINNER mode with swiping
 * off and shares one cartQuantity map. Its tracking data carries the location "Recipes" plus the
 * list id and name when tracking properties are present.
 */
fun List<ShopListDto>?.mapToBuyableDinnerList(
    resourceHelper: ResourceHelper,
    cartQuantity: Map<ProductCartId, Int>,
): List<ShopList>? = this?.map {
    it.map(
        resourceHelper = resourceHelper,
        isSwipeMenuAllowed = false,
        listMode = ListMode.DINNER,
        cartQuantity = cartQuantity,
        cartTrackingProduct = CartTrackingProduct(
            trackingLocation = "Recipes",
            fromListId = it.trackingPropertiesDto?.listId,
            trackingListName = it.trackingPropertiesDto?.listName,
        ),
    )
}

/**
 * Builds the cart request that adds or removes the products an ingredient needs at the current
 * portion count.
 */
fun IngredientUiItem.toCartItem(
    listId: Int,
    recipeName: String,
    currentPortion: Int,
    isAdding: Boolean,
): CartItemToAddDto {
    // The count is portionQuantity times portions, rounded up and never below 1. For example, 0.3
    // × 4 = 1.2 gives 2, 0.25 × 4 = 1.0 gives 1, and 0 × 4 gives 1.
    val recipeQuantity = max(1.0, ceil(portionQuantity * currentPortion)).toInt()
    // Removal sends the same count negated, while fromRecipeQuantityUsed stays positive. listId
    // fills both the recipe id and the tracking location id.
    return CartItemToAddDto(
        productID = productId,
        quantity = if (isAdding) recipeQuantity else -recipeQuantity,
        fromRecipeId = listId,
        fromRecipePortions = currentPortion,
        fromRecipeQuantityUsed = recipeQuantity,
        trackingListName = "Recipe Detail",
        trackingLocation = "Recipe Detail",
        fromSourceName = recipeName,
        trackingLocationType = "Recipe",
        trackingLocationId = listId.toLong(),
        productPrice = productItem.productPrice.actualPrice,
        currency = productItem.currency,
        productName = title.orEmpty(),
    )
}

fun List<out RecipeData>.toUiList(
    resourceHelper: ResourceHelper,
    cartQuantity: Map<ProductCartId, Int>,
): List<GenericListItem> = buildList {
    // index is the position in the source list. Entries that map to null, such as a carousel
    // without a plan or an unknown type, are skipped, so the output can be shorter than the input.
    // The source list is named: inside buildList a bare forEachIndexed walks the list being built.
    this@toUiList.forEachIndexed { index, it ->
        when (it) {
            is ChipListItem -> BlockItemUi.ChipsGroupItemUi(
                chips = it.toUiList(),
                true,
            )

            is RecipeCarouselListItem -> {
                // A carousel without a plan yields null and is skipped.
                it.plan?.let { plan ->
                    val planUi = plan.toUiItem(resourceHelper, it.extended, accessibilityAnnouncement(index))
                    // "View all" shows only when the plan has more than three recipes and is not
                    // already extended: four recipes unextended gives true, and three gives false.
                    val expandable = (plan.recipes?.size ?: 0) > 3 && !it.extended
                    RecipeCarouselUiItem(
                        planUiItem = planUi,
                        showViewAll = expandable,
                        isFirstItem = accessibilityAnnouncement(index),
                    )
                }
            }

            is RecipeTagsDto -> it.toUiList()
            is RecipeHeader -> it.toUiList()
            is RecipeDto -> it.toUiItem(resourceHelper)
            is RecipeSavedDinners -> BlockItemUi.HorizontalListBlockUi(
                id = "saved_dinners",
                title = "",
                items = listOf(AddDinnerButtonUiItem) + it.list.mapToBuyableDinnerList(resourceHelper, cartQuantity).orEmpty(),
            )

            is SavedDinnerEmpty -> SavedDinnerEmptyUiItem(
                suggestions = it.suggestions,
                showImporterButton = it.showImporterButton,
            )

            else -> {
                // An unrecognised entry is logged at debug level and mapped to null so it is left
                // out.
                Timber.d("Unknown recipe type: %s", it)
                null
            }
        }?.let { add(it) }
    }
}

/**
 * New results are appended after oldItems, and a ListLoadMore with the next cursor is added last
 * when there is another page. filterNotNull removes the null left when next is absent.
 */
fun RecipePaginatedResultWrapperDto.toUiList(oldItems: List<RecipeUiItem> = emptyList(), resourceHelper: ResourceHelper) =
    RecipeListUi(
        items = (
            oldItems + results.map {
                it.toUiItem(resourceHelper)
            } +
                next?.let { ListLoadMore(it) }
            ).filterNotNull(),
    )

/**
 * isExtended is passed down to every recipe in the plan, and missing title and slug become empty
 * strings.
 */
fun RecipePlanWrapperDto.toUiItem(
    resourceHelper: ResourceHelper,
    isExtended: Boolean,
    accessibilityAnnouncement: Boolean,
): RecipePlanUiItem = RecipePlanUiItem(
    title = title.orEmpty(),
    recipes = recipes?.map { it.toUiItem(resourceHelper, isExtended) }.orEmpty(),
    slug = slug.orEmpty(),
    description = description,
    requestAccessibilityFocus = accessibilityAnnouncement,
    alert = alert?.let {
        // Alert types match only the exact strings "info" and "success"; any other value,
        // including null, becomes Other. A missing title or description becomes an empty string.
        AlertUiItem(
            title = it.title.orEmpty(),
            description = it.description.orEmpty(),
            type = when (it.type) {
                "info" -> AlertUiItem.Type.Info
                "success" -> AlertUiItem.Type.Success
                else -> AlertUiItem.Type.Other
            },
        )
    },
)

/**
 * Returns null when the ingredient has no product, which is how product-less ingredients drop out
 * of the lists built above.
 */
fun IngredientDto.toUiItem(recipeId: Int, isSelected: Boolean, totalTag: String): IngredientUiItem? {
    // The accessibility text is the needed count followed by the product name, so 2 and "Milk"
    // give "2 Milk".
    val accessibilityText = "%s %s".format(numberOfProductsNeeded.toString(), product?.name.orEmpty())
    val uiItem = product?.let {
        with(ProductsListUiMapper) { it.toProductUiItem(
            amountType = ProductAmountType.Recipe,
            hasAlternativeProducts = hasAlternativeProducts,
            numberOfProductsNeeded = numberOfProductsNeeded,
            extraTags = if (isBasic) {
                // Only basic ingredients get the extra tag, shown as a small spotlight pill with
                // the caller's label.
                listOf(
                    ProductListItem.Tag(
                        title = totalTag,
                        kPillType = KPillType(
                            variant = KPillVariant.Spotlight,
                            size = KPillSize.ExtraSmall,
                        ),
                    ),
                )
            } else {
                emptyList()
            },
        ) }
    }
    return uiItem?.let {
        // The product's UI item and the ingredient's portionQuantity are carried along, and
        // toCartItem later uses them for the price and the cart quantity.
        IngredientUiItem(
            id = id,
            productId = product?.productId ?: 0,
            recipeId = recipeId,
            portionQuantity = portionQuantity,
            accessibilityInfoText = accessibilityText,
            productItem = it,
            isSelected = isSelected,
        )
    }
}

/**
 * The id, title and icon URL are passed positionally, in that order.
 */
fun RecipeTagsDto.toUiList(): RecipeTagUiItem = RecipeTagUiItem(id, title, iconUrl)

/**
 * The chip id is the simple class name of its list type.
 */
fun ChipListItem.toUiList(): List<ChipUiItem> = chips.map {
    // Chips whose ids are instances of the same class get the same chip id.
    ChipUiItem(
        id = it.id::class.java.simpleName.orEmpty(),
        name = it.text,
        imageUi = it.icon,
        navigation = it.navigation,
    )
}

/**
 * A missing title becomes an empty string; the type, pill and seeAll values pass through
 * unchanged.
 */
fun RecipeHeader.toUiList(): RecipeHeaderUiItem = RecipeHeaderUiItem(
    type = type,
    title = title.orEmpty(),
    pillText = pillText,
    pillType = pillType,
    seeAll = seeAll,
)

// Only the first item of the list is announced for accessibility.
private fun accessibilityAnnouncement(index: Int): Boolean = index == 0
