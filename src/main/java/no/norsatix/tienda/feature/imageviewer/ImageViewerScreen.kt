/*
 * Shows one image, given by its address, over the whole screen. Coil loads it through the injected
 * loader's coilImageLoader. A close icon leaves the destination with navigateUp, and its label
 * comes from ResourceHelper.
 */
package no.norsatix.tienda.feature.imageviewer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.vectorResource
import coil.compose.AsyncImage
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import org.koin.compose.koinInject

/**
 * [image] over the whole screen, fitted; the close button goes back.
 */
@Composable
fun ImageViewerScreen(
    image: String,
    navigator: DestinationsNavigator,
    imageLoader: ImageLoader = koinInject(),
    helper: ResourceHelper = koinInject(),
) {
    // The theme background fills the whole screen, so it shows in any bands that a fitted image
    // leaves empty.
    Box(Modifier.fillMaxSize().background(TiendaTheme.semanticColors.background.primary)) {
        // Fit keeps the aspect ratio and shows the whole image: a 1000×500 image in a 400×800 area
        // is drawn at 400×200, with background above and below it.
        AsyncImage(
            model = image,
            contentDescription = image,
            imageLoader = imageLoader.coilImageLoader,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit,
        )
        // The button is declared after the image, so it is drawn on top of it in the top-end
        // corner.
        IconButton(onClick = { navigator.navigateUp() }, modifier = Modifier.align(Alignment.TopEnd)) {
            Icon(
                ImageVector.vectorResource(se.mathem.mathem.R.drawable.ic_close_rounded_outline),
                contentDescription = helper.getString(R.string.common_close),
            )
        }
    }
}
