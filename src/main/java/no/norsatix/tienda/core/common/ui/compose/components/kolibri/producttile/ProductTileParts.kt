/*
 * Provides the building blocks of a product tile: an image box with a classifier overlay, a title
 * and an availability pill, each reading straight from a ProductListItem. The image box and the
 * image inside it share the height of the chosen KProductTileSize. Image loading goes through the
 * app's Coil loader, with one placeholder drawable for loading, failure and missing URLs. Each
 * part takes its own modifier, so the tile decides spacing and order.
 */
package no.norsatix.tienda.core.common.ui.compose.components.kolibri.producttile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPill
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillSize
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillVariant
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.cell.compose.ProductClassifiers
import no.norsatix.tienda.core.ui.model.product.AvailabilityUi
import no.norsatix.tienda.core.ui.model.product.ImageUi
import no.norsatix.tienda.core.ui.model.product.ProductListItem

/**
 * The tile's product image at the height [size] gives, with the product's classifiers at its
 * bottom start. A product without an image shows the placeholder.
 */
@Composable
fun ProductTileImage(
    product: ProductListItem,
    size: KProductTileSize,
    imageLoader: ImageLoader,
    modifier: Modifier = Modifier,
) {
    // HasImageUi supplies its large URL; any other image value falls back to its thumbnail URL.
    val imageUrl = when (val image = product.image) {
        is ImageUi.HasImageUi -> image.largeImageUrl
        else -> image.thumbnailImageUrl
    }
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(size.imageSize)
    ) {
        // A blank URL is mapped to null so Coil shows the fallback drawable instead of attempting
        // a request; the top and side padding shrink the picture inside the fixed height, which is
        // 148 dp for LARGE.
        AsyncImage(
            model = imageUrl.ifBlank { null },
            contentDescription = null,
            imageLoader = imageLoader.coilImageLoader,
            modifier = Modifier
                .fillMaxWidth()
                .height(size.imageSize)
                .padding(top = Spacing.large, start = Spacing.large, end = Spacing.large),
            placeholder = painterResource(R.drawable.ic_product_placeholder),
            error = painterResource(R.drawable.ic_product_placeholder),
            fallback = painterResource(R.drawable.ic_product_placeholder)
        )
        // Drawn after the image, so inside the Box it is layered on top of the image at the bottom
        // start corner.
        ProductClassifiers(
            product,
            24.dp,
            Modifier
                .align(Alignment.BottomStart)
                .padding(start = Spacing.small),
            imageLoader
        )
    }
}

/** The product title: two lines at most, cut with an ellipsis. */
@Composable
fun ProductTileTitleText(
    product: ProductListItem,
    modifier: Modifier = Modifier,
) {
    // fillMaxWidth is added to the caller's modifier, so the ellipsis cuts at the tile width.
    Text(
        text = product.title,
        modifier = modifier.fillMaxWidth(),
        color = TiendaTheme.semanticColors.text.primary,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = TiendaTheme.typography.body.copy(fontWeight = FontWeight.SemiBold)
    )
}

/**
 * The availability note of an unavailable product as a small pill; an available product shows
 * nothing.
 */
@Composable
fun ProductTileAvailability(
    product: ProductListItem,
    modifier: Modifier = Modifier,
) {
    val availability = product.availability
    // A blank text draws nothing even for an unavailable product, so no empty pill appears.
    if (availability is AvailabilityUi.NotAvailableUi && availability.text.isNotBlank()) {
        KPill(
            text = availability.text,
            type = KPillType(variant = KPillVariant.Warning, size = KPillSize.ExtraSmall),
            modifier = modifier
        )
    }
}
