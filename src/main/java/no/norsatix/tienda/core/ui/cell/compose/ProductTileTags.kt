/*
 * Stacks a product tile's pills in a padded column, built from the optional discount and the tag
 * list.
 */
package no.norsatix.tienda.core.ui.cell.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPill
import no.norsatix.tienda.core.ui.model.product.ProductListItem

/**
 * The pills laid over a product tile's image: the discount first, then the product's tags.
 */
@Composable
fun ProductTileTags(
    product: ProductListItem,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.padding(Spacing.small),
        verticalArrangement = Arrangement.spacedBy(Spacing.extraSmall),
    ) {
        // listOfNotNull yields zero or one discount and the tags follow it, so a discount is
        // always the top pill; a product with neither draws an empty column.
        listOfNotNull(product.discount).plus(product.tags).forEach { tag ->
            KPill(
                text = tag.title,
                type = tag.kPillType,
                accessibilityText = tag.accessibilityText,
            )
        }
    }
}
