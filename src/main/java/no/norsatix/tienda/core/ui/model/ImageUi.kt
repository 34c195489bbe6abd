/*
 * Sealed image reference: a URL string, or an Int resource id marked as vector or drawable.
 */
package no.norsatix.tienda.core.ui.model

sealed class ImageUi {
    data class Uri(val url: String) : ImageUi()
    data class VectorResource(val id: Int) : ImageUi()
    data class DrawableResource(val id: Int) : ImageUi()
}
