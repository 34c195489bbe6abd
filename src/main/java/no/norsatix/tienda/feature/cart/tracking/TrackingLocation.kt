package no.norsatix.tienda.feature.cart.tracking

/**
 * Where in the app a product was found, as sent with cart changes ("trackingLocation").
 */
enum class TrackingLocation(val value: String) {
    PRODUCT_BRAND("Product Brand"),
}

/**
 * What kind of thing the tracking location id names ("trackingLocationType").
 */
enum class TrackingLocationType(val value: String) {
    BRAND("brand"),
}
