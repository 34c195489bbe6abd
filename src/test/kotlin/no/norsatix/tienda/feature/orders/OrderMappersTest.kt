/*
 * Unit-tests the order mappers on hand-built DTOs, using Robolectric for the application context
 * that ResourceHelperImpl and SharedPreferenceHelperImpl take. The summary and product helpers
 * fill every field with fixed values, so each test sets only what it checks. The tests map an
 * order listing to list rows and an order's details to section rows. They also map the removal DTO
 * to a model whose rows, after a selection, turn into a request map, a count and a formatted
 * amount.
 */
package no.norsatix.tienda.feature.orders

import no.norsatix.tienda.api.model.orders.DeliveryDto
import no.norsatix.tienda.api.model.orders.ItemsDto
import no.norsatix.tienda.api.model.orders.OrderDetailsAlertBannerDto
import no.norsatix.tienda.api.model.orders.OrderDetailsDto
import no.norsatix.tienda.api.model.orders.OrderItemsEligibleForRemovalDto
import no.norsatix.tienda.api.model.orders.ItemGroupDto
import no.norsatix.tienda.api.model.orders.OrderListingDto
import no.norsatix.tienda.api.model.orders.OrderStatusDto
import no.norsatix.tienda.api.model.orders.OrderedProduct
import no.norsatix.tienda.api.model.orders.SummaryDto
import no.norsatix.tienda.core.helper.ResourceHelperImpl
import no.norsatix.tienda.core.ui.model.ListLoadMore
import no.norsatix.tienda.core.ui.model.product.StickyHeader
import no.norsatix.tienda.data.mapper.calculateAmountToRemove
import no.norsatix.tienda.data.mapper.calculateCurrentlyRemovingItems
import no.norsatix.tienda.data.mapper.createIdsAndQuantitiesMap
import no.norsatix.tienda.data.mapper.map
import no.norsatix.tienda.data.mapper.mapToOrderDetailsUi
import no.norsatix.tienda.data.mapper.mapToOrderListUi
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelperImpl
import no.norsatix.tienda.feature.orderDetails.model.OrderDetailsSectionLink
import no.norsatix.tienda.feature.orderDetails.model.OrderDetailsUIItems
import no.norsatix.tienda.feature.orderDetails.model.RemovableItemUiModel
import no.norsatix.tienda.feature.orders.model.OrderListItems
import no.norsatix.tienda.testing.NoLinks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The order mappers: listing pages, an order's rows, and what a removal takes out and costs. */
@RunWith(RobolectricTestRunner::class)
class OrderMappersTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * The lambdas give a fixed language and country, so the mapped text does not depend on the
     * machine's settings.
     */
    private val resources = ResourceHelperImpl(context, { "en" }, { "NO" }, { false })

    /**
     * Only the order number varies; every summary gets the same status, amount and delivery.
     */
    private fun summary(number: String) = SummaryDto(
        currency = "NOK",
        delivery = DeliveryDto(deliveryAddress = "Street 1", deliveryTime = "monday"),
        orderNumber = number,
        status = OrderStatusDto(null, null, null, "content", "Paid", "title", "payment_paid", true, false, null, "until 22"),
        grossAmount = 10.0,
    )

    /**
     * uncreditedQuantity equals quantity and every line is eligible for removal. wholeOnly sets
     * whole-quantity-only removal.
     */
    private fun product(id: Int, quantity: Double, amount: Double, wholeOnly: Boolean = false) =
        OrderedProduct(productId = id, description = "p$id", quantity = quantity, grossAmount = amount, currency = "NOK",
            uncreditedQuantity = quantity, eligibleForRemoval = true, entireQuantityRemovalOnly = wholeOnly)

    @Test
    fun `a listing page gives each group its header, the first one open, and ends in a load-more row carrying the next url`() {
        val page = OrderListingDto(
            results = listOf(
                OrderListingDto.OrderGroupDto("Upcoming", 20.0, "NOK", listOf(summary("1"), summary("2"))),
                OrderListingDto.OrderGroupDto("Earlier", 10.0, "NOK", listOf(summary("3"))),
            ),
            hasMoreResults = true,
            getMoreUrl = "/api/v1/orders/?offset=3",
        ).mapToOrderListUi().items
        // Headers keep the groups' order, and only the first starts expanded. Orders are flattened
        // across the groups in order.
        val headers = page.filterIsInstance<StickyHeader.CartGroup>()
        assertEquals(listOf("Upcoming", "Earlier"), headers.map { it.title })
        assertEquals(listOf(true, false), headers.map { it.isExpanded })
        assertEquals(listOf("1", "2", "3"), page.filterIsInstance<OrderListItems.OrderContentUi>().map { it.orderNumber })
        // The last row carries getMoreUrl as its url.
        assertEquals("/api/v1/orders/?offset=3", (page.last() as ListLoadMore).url)
        // A listing with no more results gets no load-more row.
        assertFalse(OrderListingDto(results = emptyList()).mapToOrderListUi().items.any { it is ListLoadMore })
    }

    @Test
    fun `an order's rows show the items' alert, a learn-more line without text and the meals link only for an order with meals`() {
        val dto = OrderDetailsDto(
            info = emptyList(),
            items = ItemsDto(
                productCount = 1,
                alertBanner = OrderDetailsAlertBannerDto(title = "Missing", content = "One product was missing"),
                itemGroups = listOf(ItemsDto.OrderedItemGroupDto("Fruit", listOf(product(1, 2.0, 4.0)))),
                extraItemGroups = listOf(ItemsDto.ExtraItemGroupDto(items = listOf(
                    ItemsDto.ExtraItemDto("Deposit", 2.0, ItemsDto.LongDescriptionDto("Deposit", emptyList())),
                ))),
            ),
            summary = summary("9"),
            activeSurveyId = null,
        )
        val rows = dto.mapToOrderDetailsUi(resources, SharedPreferenceHelperImpl(context), NoLinks).listItems
        assertTrue(rows.toString(), rows.any { it is OrderDetailsUIItems.OrderDetailsAlert })
        // The extra line's long description has an empty content list, which maps to null content
        // rather than empty text.
        assertNull(rows.filterIsInstance<OrderDetailsUIItems.OrderedExtraLineItem>().single().extraLineItems.single().content)
        val links = rows.filterIsInstance<OrderDetailsSectionLink>().map { it.title }
        // This order has no meals, so no link title mentions recipes and dinners.
        assertFalse(links.toString(), links.any { "recipes and dinners" in it.lowercase() })
    }

    @Test
    fun `a removal takes out what is not kept, at each line's unit price, whole-only lines offering none or all`() {
        val model = OrderItemsEligibleForRemovalDto("9", null, "NOK", listOf(
            ItemGroupDto("Fruit", listOf(product(1, 3.0, 30.0), product(2, 2.0, 8.0, wholeOnly = true), product(3, 0.0, 0.0))),
        ), null).map()
        val items = model.items.filterIsInstance<RemovableItemUiModel>()
        // A normal line offers every kept count from 0 up to its quantity.
        assertEquals(listOf("0", "1", "2", "3"), items[0].quantitySelectionOptions)
        // A whole-only line offers keeping none or all of it.
        assertEquals(listOf("0", "2"), items[1].quantitySelectionOptions)
        // A zero quantity gives a unit price of 0 instead of a division by zero.
        assertEquals(0.0, items[2].unitPrice, 0.0)
        // The total counts quantities: 3 + 2 + 0 = 5.
        assertEquals(5, model.totalNumberOfItems)
        val picked = model.items.map { if (it is RemovableItemUiModel && it.id != 3) it.copy(selectedQuantity = if (it.id == 1) 1 else 0) else it }
        assertEquals(mapOf(1 to 2, 2 to 2), picked.createIdsAndQuantitiesMap())
        // 2 + 2 = 4 items are being removed.
        assertEquals(4, picked.calculateCurrentlyRemovingItems())
        // 2 × 10.0 + 2 × 4.0 = 28.0, formatted with a decimal comma.
        assertTrue(picked.calculateAmountToRemove()!!.startsWith("28,00"))
        // The model as mapped, before any selection, gives null.
        assertNull(model.items.calculateAmountToRemove())
    }
}
