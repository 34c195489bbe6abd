package no.norsatix.tienda.data.mapper

import no.norsatix.tienda.api.model.cart.CartItemToAddDto
import no.norsatix.tienda.api.model.product.CartTrackingProduct
import no.norsatix.tienda.api.model.product.ProductDto
import no.norsatix.tienda.api.model.product.toDto

/**
 * The cart request for one of this product, carrying the product's own tracking. [fromSourceName]
 * and [analyticsTag] (the tracking location) name where it is added from; left null, the
 * product's tracking values stay.
 */
fun ProductDto.createCartItemToAdd(
    fromSourceName: String? = null,
    analyticsTag: String? = null,
): CartItemToAddDto {
    val tracking = cartTrackingProduct ?: CartTrackingProduct()
    return tracking.copy(
        fromSourceName = fromSourceName ?: tracking.fromSourceName,
        trackingLocation = analyticsTag ?: tracking.trackingLocation,
    ).toDto(
        id = productId,
        title = name,
        price = grossPrice,
        currency = currencyCode,
        stock = 1,
    )
}
