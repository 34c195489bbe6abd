/*
 * Turns an order listing response into one flat list of UI rows. For each result group it emits a
 * group header row followed by one content row per order in that group, and it appends a load-more
 * row when more results exist. mapToOrderListUi drives this loop and hands each order to the
 * private mapToOrderListItem. That function resolves status strings to enums without regard to
 * case, falling back to a default value, and formats amounts through PriceFormatter.
 */
package no.norsatix.tienda.data.mapper

import no.norsatix.tienda.api.model.orders.OrderListingDto
import no.norsatix.tienda.api.model.orders.SummaryDto
import no.norsatix.tienda.core.common.ui.extensions.capitalize
import no.norsatix.tienda.core.common.ui.util.formatter.PriceFormatter
import no.norsatix.tienda.core.ui.model.ListLoadMore
import no.norsatix.tienda.core.ui.model.product.StickyHeader
import no.norsatix.tienda.feature.orderDetails.model.OrderDetailsUIItems
import no.norsatix.tienda.feature.orderDetails.model.PaymentStatus
import no.norsatix.tienda.feature.orders.model.OrderListItems
import no.norsatix.tienda.feature.orders.model.OrderListModel
import no.norsatix.tienda.feature.orders.model.StatusBanner
import no.norsatix.tienda.feature.orders.model.StepName

/**
 * Builds one order row from a summary, with a fallback for every optional or unrecognised field.
 */
private fun SummaryDto.mapToOrderListItem(): OrderListItems.OrderContentUi {
    // A null or unmatched paymentStatusState fails every case-insensitive name comparison, so it
    // yields GENERIC instead of throwing.
    val paymentStatus = PaymentStatus.values().find {
        it.name.equals(status.paymentStatusState, true)
    } ?: PaymentStatus.GENERIC

    // The visible status prefers delivery.statusText and uses status.content only when that is
    // null. A missing tracking object, a missing stepName or an unknown step name all end up as
    // StepName.UNKNOWN.
    return OrderListItems.OrderContentUi(
        paymentStatusText = status.paymentStatusText,
        paymentStatus = paymentStatus,
        address = delivery.deliveryAddress,
        deliveryTime = delivery.deliveryTime.capitalize(),
        status = delivery.statusText ?: status.content,
        statusBanner = StatusBanner(
            title = delivery.statusText,
            description = delivery.tracking?.data?.subtitle,
            stepName = delivery.tracking?.stepName?.let { step ->
                StepName.values().find { it.name.equals(step, true) } ?: StepName.UNKNOWN
            } ?: StepName.UNKNOWN,
        ),
        orderNumber = orderNumber,
        cutOffText = delivery.cutoffText,
        doorStepDelivery = delivery.tracking?.let { tracking ->
            tracking.data?.takeIf {
                // A null canSelectDoorstepDelivery counts as false, so door-step info is null
                // unless the flag is true and a toggle url exists.
                it.canSelectDoorstepDelivery == true && tracking.doorstepDeliveryToggleUrl != null
            }?.let {
                // The non-null assertion depends on the takeIf check above having seen a non-null
                // toggle url.
                OrderDetailsUIItems.DoorStepDeliveryInfo(it.isDoorstepDelivery, tracking.doorstepDeliveryToggleUrl!!)
            }
        },
        cancelOrderInfo = status.cancelOrderAlert?.mapCancelOrderAlert(),
        amountInfo = grossAmount?.let { PriceFormatter.getPrice(it.toDouble(), currency) }
    )
}

/**
 * Produces the ordered row list for the orders screen. The result order is the input order of the
 * groups and of the orders inside each group.
 */
fun OrderListingDto.mapToOrderListUi(): OrderListModel =
    OrderListModel(
        buildList {
            // The index is used only so that the first group's header starts expanded. A missing
            // group name or group amount becomes an empty string.
            results.mapIndexed { index, result ->
                add(
                    StickyHeader.CartGroup(
                        title = result.name ?: "",
                        isExpanded = index == 0,
                        expectedGroupPrice = result.grossAmount?.let { price ->
                            PriceFormatter.getPrice(price.toDouble(), result.currency)
                        } ?: "",
                        isOrderGroup = true
                    )
                )
                // The orders are added straight after their own header, so every order row sits
                // under the header of its group.
                addAll(
                    result.orders.map {
                        it.mapToOrderListItem()
                    }
                )
            }
            // The load-more marker goes last so it follows every group; it carries the next page's url.
            if (hasMoreResults) {
                add(ListLoadMore(getMoreUrl.orEmpty()))
            }
        }
    )
