package no.norsatix.tienda.core.ui.model.product

import java.io.Serializable as JavaSerializable
import kotlinx.serialization.Serializable

/**
 * A product's picture: the large and small (thumbnail) URLs, or no image at all.
 */
@Serializable
sealed class ImageUi : JavaSerializable {
    /** The URL for small renderings; empty when there is no image. */
    abstract val thumbnailImageUrl: String

    @Serializable
    data class HasImageUi(
        val largeImageUrl: String,
        val smallImageUrl: String,
    ) : ImageUi() {
        override val thumbnailImageUrl: String get() = smallImageUrl
    }

    @Serializable
    data object NoImageUi : ImageUi() {
        override val thumbnailImageUrl: String get() = ""

        /** No image carries no title. */
        val title: String? get() = null
    }
}
