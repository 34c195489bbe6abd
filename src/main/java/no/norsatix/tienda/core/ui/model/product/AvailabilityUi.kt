package no.norsatix.tienda.core.ui.model.product

import java.io.Serializable as JavaSerializable
import kotlinx.serialization.Serializable

/**
 * Whether a product can be bought, with the availability text to show and the availability code
 * (e.g. "sold_out") it came from.
 */
@Serializable
sealed class AvailabilityUi : JavaSerializable {
    abstract val text: String?
    abstract val code: String?

    val availabilityText: String? get() = text
    val availabilityCode: String? get() = code

    @Serializable
    data class AvailableUi(
        override val text: String?,
        override val code: String? = null,
    ) : AvailabilityUi()

    /**
     * @param notSoldToUser the code says the product is not sold to this user at all (sold out,
     * restricted, outside the area, not for sale)
     */
    @Serializable
    data class NotAvailableUi(
        override val text: String,
        val notSoldToUser: Boolean,
        override val code: String? = null,
    ) : AvailabilityUi()

    fun isAvailable(): Boolean = this is AvailableUi

    /** Marked unavailable, but for a reason that still lets the user buy it. */
    fun isPartiallyAvailable(): Boolean = this is NotAvailableUi && !notSoldToUser
}
