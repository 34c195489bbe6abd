package no.norsatix.tienda.feature.orderDetails.model

import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.ui.model.ExtraLineItem
import no.norsatix.tienda.core.ui.model.ExtraLineItemStyle
import no.norsatix.tienda.core.ui.model.alert.AlertItem
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.core.ui.model.product.ShopList
import no.norsatix.tienda.feature.recipe.model.RecipeUiItem

/**
 * The rows of the order details screens. Rows without a title of their own have none.
 */
sealed class OrderDetailsUIItems : GenericListItem {

    override val title: String? get() = null

    override val requestAccessibilityFocus: Boolean get() = false

    /**
     * The head of the order: payment, address, delivery time and status, and the actions the
     * order offers. Actions, alert and door-step info are null when the order has none.
     */
    data class OrderSummary(
        val paymentTextSummary: String,
        val paymentState: PaymentStatus,
        val address: String,
        val deliveryTime: String,
        val orderStatus: String,
        val orderNumber: String,
        val cutoffTimeMessage: String?,
        val alertItem: OrderDetailsAlert?,
        val doorstepDeliveryInfo: DoorStepDeliveryInfo?,
        val cancelOrderInfo: CancelOrderAlert?,
        val deliveryImageUrl: String?,
        val orderAgainAction: OrderDetailsAction?,
        val fileReportAction: OrderDetailsAction?,
        val postDeliverySurveyRoute: Navigation.Direction?,
    ) : OrderDetailsUIItems()

    data class OrderDetailsAlert(val alertItem: AlertItem) : OrderDetailsUIItems()

    /**
     * Whether the order is left at the door, and the url that switches it.
     */
    data class DoorStepDeliveryInfo(
        val isDoorStepDelivery: Boolean,
        val toggleUrl: String,
    ) : OrderDetailsUIItems()

    /**
     * One group of extra lines (fees and the like); [showDivider] is set on the last group.
     */
    data class OrderedExtraLineItem(
        val extraLineItems: List<ExtraLineItem>,
        val displayStyle: ExtraLineItemStyle,
        val showDivider: Boolean,
    ) : OrderDetailsUIItems()

    /**
     * One ordered product; [currentPrice] is the formatted line total and [badge] the discount
     * tag, if discounted.
     */
    data class OrderedProductItem(
        val id: Int,
        val image: String,
        val name: String,
        val quantity: Int,
        val vat: String?,
        val currentPrice: String,
        val badge: ProductListItem.Tag?,
        val tags: List<ProductListItem.Tag>,
        val canFileOrderComplaint: Boolean,
    ) : OrderDetailsUIItems() {
        override val title: String get() = name
    }

    data class OrderedRecipeItem(
        override val title: String,
        val recipeUiItem: RecipeUiItem,
    ) : OrderDetailsUIItems()

    data class OrderedDinnerItem(
        override val title: String,
        val shopListUi: ShopList,
    ) : OrderDetailsUIItems()

    /**
     * One titled entry of the order info screen.
     */
    data class OrderedInfoItem(
        override val title: String,
        val content: String,
    ) : OrderDetailsUIItems()
}
