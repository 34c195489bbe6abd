package no.norsatix.tienda.core.ui.cell.compose.sanity

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader

/**
 * An editorial image at the full width it is given, its height following the image's own
 * proportions.
 */
@Composable
fun SanityScaledImage(
    imageUrl: String,
    contentDescription: String?,
    imageLoader: ImageLoader,
    modifier: Modifier = Modifier,
) {
    AsyncImage(
        model = imageUrl,
        contentDescription = contentDescription,
        imageLoader = imageLoader.coilImageLoader,
        modifier = modifier.fillMaxWidth(),
        contentScale = ContentScale.FillWidth,
    )
}
