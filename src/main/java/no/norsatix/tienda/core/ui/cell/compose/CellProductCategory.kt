/*
 * Draws one product category as a tappable cell: a header row of texts with a trailing arrow, and
 * under it an optional strip of thumbnails from the category's images. The whole cell is a single
 * click target that turns the category into a Navigate event for the caller's onEvent. Nothing in
 * it keeps state, so the cell redraws purely from the Category it is given.
 */
package no.norsatix.tienda.core.ui.cell.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImage
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.clickableRipple
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.product.Category

/**
 * A category row: its title and description, an arrow, and below them a strip of the category's
 * product images. A click sends [Navigate] with the category's navigation, id and click data.
 */
@Composable
fun CellProductCategory(
    item: Category,
    imageLoader: ImageLoader,
    onEvent: (UiEvent) -> Unit,
) {
    val colors = TiendaTheme.semanticColors
    // clickableRipple comes before padding, so the ripple and the touch area also cover the padded
    // edges; the category id is sent as a string built with toString.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickableRipple { onEvent(Navigate(item.navigation, item.id.toString(), item.clickEventData)) }
            .padding(horizontal = TiendaDimensions.Spacings.M, vertical = TiendaDimensions.Spacings.S),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The weight gives the texts all the width left after the arrow is measured, so a long
            // title wraps instead of pushing the arrow off the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = item.title,
                    style = TiendaTheme.typography.title,
                    color = colors.text.primary,
                )
                // An empty description adds no second line, so the title alone is centred against
                // the arrow.
                if (item.description.isNotEmpty()) {
                    Text(
                        text = item.description,
                        style = TiendaTheme.typography.bodySmall,
                        color = colors.text.secondary,
                    )
                }
            }
            // contentDescription is null because the arrow adds no meaning beyond the texts.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                tint = colors.icon.primary,
            )
        }
        // With no images, the strip and its top padding are left out entirely.
        if (item.images.isNotEmpty()) {
            Row(
                modifier = Modifier.padding(top = TiendaDimensions.Spacing8),
                horizontalArrangement = Arrangement.spacedBy(TiendaDimensions.Spacing8),
            ) {
                item.images.forEach { image ->
                    Surface(
                        modifier = Modifier.size(TiendaDimensions.iconDinnerEmpty),
                        shape = RoundedCornerShape(TiendaDimensions.cornerRadiusSmall),
                        color = colors.background.subtle,
                    ) {
                        // ifBlank turns a blank thumbnail URL into a null model, which Coil
                        // answers with the fallback painter instead of a request. Placeholder,
                        // error and fallback share one drawable, so loading, failed and missing
                        // images all look the same inside the subtle surface.
                        AsyncImage(
                            model = image.thumbnailImageUrl.ifBlank { null },
                            contentDescription = null,
                            imageLoader = imageLoader.coilImageLoader,
                            modifier = Modifier.padding(TiendaDimensions.Spacing4),
                            placeholder = painterResource(R.drawable.ic_product_placeholder),
                            error = painterResource(R.drawable.ic_product_placeholder),
                            fallback = painterResource(R.drawable.ic_product_placeholder),
                        )
                    }
                }
            }
        }
    }
}
