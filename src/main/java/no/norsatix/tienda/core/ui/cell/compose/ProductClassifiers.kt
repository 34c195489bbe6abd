/*
 * Lays a product's classifier icons side by side, each one loaded by Coil through the app's loader
 * and sized by the caller.
 */
package no.norsatix.tienda.core.ui.cell.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import coil.compose.AsyncImage
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.model.product.ProductListItem

/**
 * The product's marking icons in a row, each [iconSize] square and described by its name.
 */
@Composable
fun ProductClassifiers(
    product: ProductListItem,
    iconSize: Dp,
    modifier: Modifier = Modifier,
    imageLoader: ImageLoader,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(Spacing.extraSmall),
    ) {
        // Icons appear in list order with no placeholder, so each slot keeps its size but stays
        // empty until it loads or when loading fails. With no classifiers the Row has no children
        // and takes no space unless the caller's modifier sizes it.
        product.classifiers.forEach { classifier ->
            AsyncImage(
                model = classifier.imageUrl,
                contentDescription = classifier.name,
                imageLoader = imageLoader.coilImageLoader,
                modifier = Modifier.size(iconSize),
            )
        }
    }
}
