/*
 * Shows an ordered product's thumbnail in a white rounded square, with an optional pill tag drawn
 * over it. The Box stacks its children in declaration order, so when a tag is given the pill lands
 * on top of the image's top-left corner.
 */
package no.norsatix.tienda.feature.orderDetails.cell

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.R.drawable
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPill
import no.norsatix.tienda.core.ui.model.product.ProductListItem

@Composable
fun CellOrderedProductImage(
    imageUrl: String,
    tag: ProductListItem.Tag?,
) {
    // Outer square size for the white surface; the image inside asks for its own 64dp with 4dp
    // inner padding.
    val size = 72.dp

    // Full width with TopStart alignment keeps both the image surface and the pill pinned to the
    // left edge.
    Box(
        modifier = Modifier.fillMaxWidth(1f),
        contentAlignment = Alignment.TopStart,
    ) {
        // Padding comes before size, so the 72dp applies to the square itself and the spacing
        // surrounds it, wider on the end side.
        Surface(
            modifier = Modifier
                .padding(start = Spacing.spaceS, top = Spacing.spaceS, end = Spacing.spaceM, bottom = Spacing.spaceS)
                .size(size),
            shape = RoundedCornerShape(Spacing.spaceS),
            color = Color.White,
        ) {
            // A blank URL is passed as null so the fallback placeholder is shown
            AsyncImage(
                model = imageUrl.takeIf { !imageUrl.isBlank() },
                contentDescription = null,
                placeholder = painterResource(drawable.ic_product_placeholder),
                fallback = painterResource(drawable.ic_product_placeholder),
                error = painterResource(drawable.ic_product_placeholder),
                modifier = Modifier
                    .size(size = 64.dp)
                    .padding(all = 4.dp),
            )
        }

        // Without a tag only the image is shown.
        if (tag != null) {
            KPill(
                text = tag.title,
                type = tag.kPillType,
                accessibilityText = tag.accessibilityText,
            )
        }
    }
}
