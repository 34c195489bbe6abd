/*
 * Unit-tests the recipe mappers without the UI. One three-ingredient RecipeDto is mapped to the
 * detail model under different selections, portion counts and replacements. The tab items, paged
 * lists, pill navigation and cart conversion are each checked on their own. Koin is started before
 * each test with only the resource helper bound, because ingredient product rows look it up there.
 * It is stopped after each test so the next one can start it again.
 */
package no.norsatix.tienda.feature.recipe

import no.norsatix.tienda.api.model.product.ProductDto
import no.norsatix.tienda.api.model.recipe.IngredientDto
import no.norsatix.tienda.api.model.recipe.RecipeDto
import no.norsatix.tienda.api.model.recipe.RecipeHeader
import no.norsatix.tienda.api.model.recipe.RecipePaginatedResultWrapperDto
import no.norsatix.tienda.api.model.recipe.RecipeTagsDto
import no.norsatix.tienda.api.model.recipe.recipelist.ChipListItem
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.helper.ResourceHelperImpl
import no.norsatix.tienda.core.ui.model.ListLoadMore
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.data.mapper.mapDtoToModel
import no.norsatix.tienda.data.mapper.toCartItem
import no.norsatix.tienda.data.mapper.toUiList
import no.norsatix.tienda.feature.products.changeproduct.ProductChangeResult
import no.norsatix.tienda.feature.recipe.model.IngredientChanges
import no.norsatix.tienda.feature.recipe.model.IngredientUiItem
import no.norsatix.tienda.feature.recipe.model.RecipeHeaderUiItem
import no.norsatix.tienda.feature.recipe.model.RecipeInstructionHeader
import no.norsatix.tienda.feature.recipe.model.RecipeTagUiItem
import no.norsatix.tienda.feature.recipe.model.RecipeTip
import no.norsatix.tienda.feature.recipe.model.RecipeUiItem
import no.norsatix.tienda.core.helper.ResourceHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment

/** The rules the recipe jobs rest on: the detail mapper, the tab's and lists' items, the login gate, cart quantities. */
@RunWith(RobolectricTestRunner::class)
class RecipeRulesTest {

    /**
     * Shared by the direct mapper calls and the Koin module.
     */
    private val resources = ResourceHelperImpl(RuntimeEnvironment.getApplication(), { "en" }, { "NO" }, { false })

    // The product rows of the ingredients read the resource helper from Koin.
    @Before
    fun koin() {
        // Only the ResourceHelper binding is registered, so any other lookup made during mapping
        // would not resolve.
        startKoin { modules(module { single<ResourceHelper> { resources } }) }
    }

    @After
    fun stop() = stopKoin()

    /**
     * Products differ only in id and gross price, and are named P plus the id.
     */
    private fun product(id: Int, price: Double) = ProductDto(productId = id, name = "P$id", grossPrice = price, currencyCode = "NOK")

    // Flour: a quarter of a 20.00 product a portion; butter: half of a 10.00 product a portion; salt is basic.
    private val recipe = RecipeDto(
        id = 7, title = "Bread", defaultNumPortions = 4, minNumPortions = 2, maxNumPortions = 8, currencyCode = "NOK",
        ingredients = listOf(
            IngredientDto(1, product(11, 20.0), portionQuantity = 0.25, isSelected = true),
            IngredientDto(2, product(12, 10.0), portionQuantity = 0.5, isSelected = true),
            IngredientDto(3, product(13, 5.0), portionQuantity = 0.1, isBasic = true),
        ),
        ingredientsV2 = listOf(RecipeDto.IngredientV2Dto(1, "Dough", "Flour", quantity = 1.0, unit = "kg")),
        instructions = RecipeDto.InstructionsDto(listOf(RecipeDto.InstructionDto(0, "Knead")), listOf("Rest it overnight")),
    )

    /**
     * A portion of -1 keeps the recipe's default of 4, as the first test shows. selected holds
     * ingredient ids, and replaced maps an ingredient id to its alternative.
     */
    private fun detail(selected: Set<Int>, portion: Int = -1, replaced: Map<Int, ProductChangeResult.Ingredient> = emptyMap()) =
        recipe.mapDtoToModel(IngredientChanges(selected, replaced), portion, resources, "help@shop.test")

    /**
     * Formats an expected NOK amount with PriceFormatter, so the checks compare formatted text
     * rather than numbers.
     */
    private fun price(amount: String) = no.norsatix.tienda.core.common.ui.util.formatter.PriceFormatter.getPrice(amount.toDouble(), "NOK")

    @Test
    fun `the detail follows the portions and the selection in its prices, and starts with the non-basic ingredients checked`() {
        val four = detail(setOf(1, 2))
        assertEquals(4, four.totalPortion)
        // 4 portions: one flour (1.0) at 20.00 and two butter at 10.00
        assertEquals(price("40.0"), four.totalPrice)
        // The 40.00 total over 4 portions is 10.00 per portion.
        assertEquals(price("10.0"), four.pricePerPortion)
        val six = detail(setOf(1, 2), portion = 6)
        // 6 portions: 1.5 flour rounds up to 2, three butter
        assertEquals(6, six.totalPortion)
        // Two flour at 20.00 plus three butter at 10.00 make 70.00.
        assertEquals(price("70.0"), six.totalPrice)
        val flourOnly = detail(setOf(1), portion = 6)
        // With butter left out only flour counts: 2 × 20.00 = 40.00.
        assertEquals(price("40.0"), flourOnly.totalPrice)
        // Selection follows the given set, not the DTO's isSelected. Butter is selected in the DTO
        // yet comes out false here, and the basic salt stays false.
        assertEquals(listOf(true, false, false), flourOnly.ingredient.ingredients.map { it.isSelected })
        // With every non-basic ingredient marked selected in the DTO, originalSelected holds 1 and
        // 2 but not the salt.
        assertEquals(listOf(1, 2), recipe.copy(ingredients = recipe.ingredients!!.map { it.copy(isSelected = !it.isBasic) })
            .mapDtoToModel(IngredientChanges(), -1, resources, "").originalSelected)
    }

    @Test
    fun `a replaced ingredient keeps the original's id and selection and counts at its own product's price`() {
        // The alternative has its own id (99) and a 30.00 product at the same quarter per portion.
        val alternative = IngredientDto(99, product(21, 30.0), portionQuantity = 0.25)
        val replaced = detail(setOf(1, 2), replaced = mapOf(1 to ProductChangeResult.Ingredient(1, alternative)))
        val flour = replaced.ingredient.ingredients.first()
        // The row keeps the original ingredient id 1, while its product id becomes the
        // alternative's 21.
        assertEquals(1, flour.id)
        assertEquals(21, flour.productId)
        assertTrue(flour.isSelected)
        // At 4 portions, one alternative at 30.00 plus two butter at 10.00 is 50.00.
        assertEquals(price("50.0"), replaced.totalPrice)
    }

    @Test
    fun `the detail has a products tab of its ingredients and summary and a how-to tab with the ingredient toggle, steps and tips`() {
        val tabs = detail(setOf(1, 2)).recipeTabs
        // Tab ids come in this order: Products, then HowTo.
        assertEquals(listOf("Products", "HowTo"), tabs.tabs.map { it.id })
        // All three ingredients get a row, including the unselected basic salt.
        assertEquals(3, tabs.pagerItems["Products"]!!.filterIsInstance<IngredientUiItem>().size)
        val howTo = tabs.pagerItems["HowTo"]!!
        // The how-to tab's header starts expanded.
        assertEquals(true, howTo.filterIsInstance<RecipeInstructionHeader>().first().isExpanded)
        assertEquals("Knead", howTo.filterIsInstance<no.norsatix.tienda.feature.recipe.model.RecipeInstruction>().single().instruction)
        assertEquals(listOf(RecipeTip("Rest it overnight")), howTo.filterIsInstance<RecipeTip>())
    }

    @Test
    fun `the tab's items come in the server's order, one for each pill group, plan, header and tag`() {
        val items = listOf(
            ChipListItem(createRecipePills(false, resources)),
            RecipeHeader("Kind of dish"),
            RecipeTagsDto(11, "Soups"),
            RecipeTagsDto(12, "Baking"),
        ).toUiList(resources, emptyMap())
        // One UI item per input, in input order: the chip group, the header, then one item for
        // each tag.
        assertEquals(4, items.size)
        assertTrue(items[0] is BlockItemUi.ChipsGroupItemUi)
        assertTrue(items[1] is RecipeHeaderUiItem)
        assertEquals(listOf("Soups", "Baking"), items.drop(2).map { (it as RecipeTagUiItem).title })
    }

    @Test
    fun `a list page follows the pages before it and ends in a load-more row only while there is a next page`() {
        // A next URL makes the page end in a ListLoadMore row that carries that URL.
        val first = RecipePaginatedResultWrapperDto(next = "/api/v1/recipes/?page=2", results = listOf(recipe)).toUiList(resourceHelper = resources)
        assertEquals("/api/v1/recipes/?page=2", (first.items.last() as ListLoadMore).url)
        val old = first.items.filterIsInstance<RecipeUiItem>()
        // The earlier items passed in come first. With no next URL, the page holds just the two
        // recipes and no load-more row.
        val last = RecipePaginatedResultWrapperDto(results = listOf(recipe.copy(id = 8, title = "Buns"))).toUiList(old, resources)
        assertEquals(listOf("Bread", "Buns"), last.items.map { it.title })
    }

    @Test
    fun `saved and purchased recipes send a signed-out user to login, recent recipes and signed-in users to the list`() {
        fun routes(loggedIn: Boolean) = createRecipePills(loggedIn, resources)
            .map { ((it.navigation as Navigation.Direction).direction.route).substringBefore('/') }
        // Signed out, the first two pills go to login and only the third goes to the list.
        assertEquals(listOf("login_screen", "login_screen", "recipe_list_screen"), routes(false))
        assertEquals(List(3) { "recipe_list_screen" }, routes(true))
    }

    @Test
    fun `an ingredient goes to the cart in the products its portions need, at least one, and leaves with the same negated`() {
        // Six portions at a quarter of a flour product each need 1.5 products, which rounds up to
        // 2.
        val flour = detail(setOf(1, 2), portion = 6).ingredient.ingredients.first()
        val adding = flour.toCartItem(7, "Bread", 6, isAdding = true)
        assertEquals(2, adding.quantity)
        assertEquals(7, adding.fromRecipeId)
        // Removing sends the same quantity, negated.
        assertEquals(-2, flour.toCartItem(7, "Bread", 6, isAdding = false).quantity)
        // Salt at two portions needs 0.2 of a product, which still adds one.
        assertEquals(1, detail(setOf(3)).ingredient.ingredients.last().toCartItem(7, "Bread", 2, isAdding = true).quantity)
    }
}
