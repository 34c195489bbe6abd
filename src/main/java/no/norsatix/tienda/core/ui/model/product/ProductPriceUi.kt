package no.norsatix.tienda.core.ui.model.product

import java.io.Serializable as JavaSerializable
import kotlinx.serialization.Serializable

/**
 * The price shown for a product row: [price] is the formatted price (for the row's quantity),
 * while [actualPrice] and [actualUnitPrice] are the plain per-item values.
 */
@Serializable
sealed class ProductPriceUi : JavaSerializable {
    abstract val price: Text
    abstract val actualPrice: Double
    abstract val actualUnitPrice: Double
    abstract val originalUnitPriceAbbreviation: String

    @Serializable
    data class RegularPriceUi(
        override val price: Text,
        val unitPrice: Text,
        override val actualPrice: Double,
        override val actualUnitPrice: Double,
        override val originalUnitPriceAbbreviation: String,
    ) : ProductPriceUi()

    /** A discounted price, shown with the price before the discount struck through. */
    @Serializable
    data class DiscountPriceUi(
        override val price: Text,
        val priceBeforeDiscount: Text,
        override val actualPrice: Double,
        override val actualUnitPrice: Double,
        override val originalUnitPriceAbbreviation: String,
    ) : ProductPriceUi()
}
