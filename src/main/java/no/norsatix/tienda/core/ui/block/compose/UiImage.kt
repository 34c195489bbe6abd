/*
 * Draws one image model in the form its kind needs: urls load asynchronously through Coil using
 * the app loader's Coil instance, vector resources become tinted icons, and drawable resources
 * become plain images.
 */
package no.norsatix.tienda.core.ui.block.compose

import androidx.compose.foundation.Image
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImage
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.model.ImageUi

/**
 * Draws an [ImageUi]: a url through the app's image loader, a vector resource as an icon in
 * [tint], a drawable resource as it is.
 */
@Composable
internal fun UiImage(
    image: ImageUi,
    imageLoader: ImageLoader,
    modifier: Modifier = Modifier,
    tint: Color = Color.Unspecified,
    contentScale: ContentScale = ContentScale.Fit,
    contentDescription: String? = null,
) {
    // Only vector icons take the tint, and only urls and drawables take the content scale; the
    // modifier and the description apply to all three. With the default unspecified tint, an icon
    // keeps its own colours.
    when (image) {
        is ImageUi.Uri -> AsyncImage(
            model = image.url,
            contentDescription = contentDescription,
            imageLoader = imageLoader.coilImageLoader,
            modifier = modifier,
            contentScale = contentScale,
        )
        is ImageUi.VectorResource -> Icon(
            painter = painterResource(image.id),
            contentDescription = contentDescription,
            tint = tint,
            modifier = modifier,
        )
        is ImageUi.DrawableResource -> Image(
            painter = painterResource(image.id),
            contentDescription = contentDescription,
            modifier = modifier,
            contentScale = contentScale,
        )
    }
}
