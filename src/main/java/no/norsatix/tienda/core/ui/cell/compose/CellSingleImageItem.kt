/*
 * Shows a campaign header image cropped to full width, optionally dimmed with its title centred
 * over it. The image loads through Coil via the app's ImageLoader wrapper. It also passes through
 * hideWhiteImageBackground with the theme's image background colour. The dark layer and the
 * overlay text both depend on dimmed, but the dark layer additionally requires a non-blank title.
 */
package no.norsatix.tienda.core.ui.cell.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import coil.compose.AsyncImage
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.hideWhiteImageBackground
import no.norsatix.tienda.core.common.ui.extensions.underCondition
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader

/**
 * With dimmed left at its default of false, only the plain image is shown and the title serves
 * solely as its content description.
 */
@Composable
fun CampaignHeaderImage(
    title: String,
    imageUrl: String,
    imageLoader: ImageLoader,
    dimmed: Boolean = false,
) {
    // The Box stacks the title on top of the image, with both centred.
    Box(
        contentAlignment = Alignment.Center,
    ) {
        // The title doubles as the content description, so the image is announced by name even
        // when no text is drawn over it.
        AsyncImage(
            model = imageUrl,
            contentDescription = title,
            imageLoader = imageLoader.coilImageLoader,
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .hideWhiteImageBackground(TiendaTheme.semanticColors.background.image)
                .underCondition(dimmed && !title.isBlank()) {
                    // Draws a translucent black layer over the image
                    drawWithContent {
                        // Content is drawn first so the rectangle lands above the image. Black at
                        // alpha 0.2 darkens the picture beneath the onImage-coloured title.
                        drawContent()
                        drawRect(
                            color = Color.Black,
                            alpha = 0.2f,
                        )
                    }
                },
            contentScale = ContentScale.Crop,
        )

        // Only dimmed is checked here, so dimmed with a blank title still adds an empty Text but
        // draws no dark layer.
        if (dimmed) {
            Text(
                text = title,
                textAlign = TextAlign.Center,
                style = TiendaTheme.typography.title.merge(color = TiendaTheme.semanticColors.text.onImage),
            )
        }
    }
}
