package no.norsatix.tienda.app

/**
 * What the cart tab's badge shows.
 *
 * @param badgeValue the number of items in the cart, -1 when not known yet
 * @param badgeText the text in the badge ("99+" above 99, blank while a cart request runs)
 * @param description the announcement of the last change ("2 added"), empty when nothing changed
 * @param isLoading a cart request is running
 * @param markerSize the size of the badge marker
 */
data class CartBadge(
    val badgeValue: Int = 0,
    val badgeText: String = "",
    val description: String = "",
    val isLoading: Boolean = false,
    val markerSize: Float = 0.79f,
)
