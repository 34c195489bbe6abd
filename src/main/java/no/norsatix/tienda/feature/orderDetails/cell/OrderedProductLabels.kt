/*
 * Lays out a product's tags as pills in one horizontal row.
 */
package no.norsatix.tienda.feature.orderDetails.cell

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import com.belretec.messenger.support.Spacing
import kotlinx.collections.immutable.ImmutableList
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPill
import no.norsatix.tienda.core.ui.model.product.ProductListItem

/** An ordered product's labels, one pill each, side by side. */
@Composable
fun OrderedProductLabels(tags: ImmutableList<ProductListItem.Tag>) {
    // spaceXs goes only between pills, and an empty list yields an empty row.
    Row(horizontalArrangement = Arrangement.spacedBy(Spacing.spaceXs)) {
        // Each pill's look comes from the tag's kPillType.
        tags.forEach { KPill(text = it.title, type = it.kPillType) }
    }
}
