package no.norsatix.tienda.api.model.orders

/**
 * How the ordered products of an order details answer are grouped. Sent as a query value, which
 * is the constant's toString, so that returns the wire value.
 */
enum class GroupBy(val value: String) {
    CATEGORY("category"),
    ;

    override fun toString(): String = value
}
