package no.norsatix.tienda.core.common.ui.extensions

import androidx.compose.runtime.Composable
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import org.koin.compose.koinInject

/** The image loader for the design gallery's pages, beside [previewResourceHelper]: the app's own. */
@Composable
fun previewImageLoader(): ImageLoader = koinInject()
