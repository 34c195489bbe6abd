/*
 * Turns a product list item into the flat property map and the context list used for viewability
 * tracking. convertToViewableMap starts with the id and availability, then merges in price fields
 * chosen by the price type. For a discounted price, it recovers the pre-discount amount by parsing
 * its display text with findAndSplit. viewableEventContexts collects the optional tracking
 * contexts plus the dinner-list context and drops the ones that are null.
 */
package no.norsatix.tienda.analytics.events.extension

import no.norsatix.tienda.analytics.events.context.EventContext
import no.norsatix.tienda.analytics.events.context.LocationContext
import no.norsatix.tienda.analytics.events.context.ProductListContext
import no.norsatix.tienda.analytics.events.context.SourceContext
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.core.ui.model.product.ProductPriceUi

fun ProductListItem.convertToViewableMap() = hashMapOf<String, Any>(
    "productId" to id,
    "isAvailable" to availability.isAvailable(),
).apply {
    // Inside apply, this is the HashMap, so the labelled receiver is needed to pass the item
    // itself.
    putAll(getPriceRelatedValues(this@convertToViewableMap))
}

private fun getPriceRelatedValues(item: ProductListItem) = when (item.productPrice) {
    is ProductPriceUi.RegularPriceUi -> mapOf(
        "currency" to item.currency,
        "grossPrice" to (item.productPrice as ProductPriceUi.RegularPriceUi).actualPrice
    )
    is ProductPriceUi.DiscountPriceUi -> {
        val unDiscountedPrice = (item.productPrice as ProductPriceUi.DiscountPriceUi).priceBeforeDiscount.text.findAndSplit()
        mapOf(
            "currency" to item.currency,
            "grossPrice" to (item.productPrice as ProductPriceUi.DiscountPriceUi).actualPrice,
            "preDiscountGrossPrice" to unDiscountedPrice.first().replace(",", ".").toDouble()
        )
    }
}

// Splits a price text into its amount and currency parts; the amount's digit groups are joined,
// so "1 299,00 kr" -> "1299,00".
private fun String.findAndSplit() = this.takeIf { it.contains("€") }?.let {
    // Only texts containing € take this branch. Other texts use the fallback after ?:, which
    // splits at the last space so the currency comes second.
    it.first().toString().let { char ->
        val isCurrencyFirst = char.equals("€")
        val amount = it.replace("€", "").let { result ->
            if (isCurrencyFirst) {
                return@let result
            }
            // When € was a suffix, removing it leaves the separating space at the end, e.g. "12,50
            // €" becomes "12,50 " and then "12,50".
            return@let result.dropLast(1)
        }
        listOf(amount.filterNot { c -> c.isWhitespace() }, "€")
    }
} ?: listOf(substringBeforeLast(" ").filterNot { it.isWhitespace() }, substringAfterLast(" "))

/**
 * The list length varies with which tracking fields are set. The location context is built only
 * when trackingLocation is non-null.
 */
fun ProductListItem.viewableEventContexts(): List<EventContext> = listOf(
    cartTrackingProduct.trackingLocation?.let {
        LocationContext(
            it,
            cartTrackingProduct.trackingLocationDetail,
            cartTrackingProduct.trackingLocationType,
            cartTrackingProduct.trackingLocationId
        )
    },
    cartTrackingProduct.trackingListName?.let { ProductListContext(it) },
    cartTrackingProduct.trackingSourceUUID?.let { SourceContext(it) },
    dinnerListContext
).filterNotNull()
