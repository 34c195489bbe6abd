/*
 * Lists several perks inside one rounded card. An icon and title row heads the card, and each
 * PerkUi below it becomes a CellDiscountDetailRow that shows its description over its conditions.
 * The gaps between the header and every row come from the column's spacedBy, so the rows add no
 * padding of their own.
 */
package no.norsatix.tienda.feature.loyalty.ui.cell

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.belretec.messenger.support.Spacing
import kotlinx.collections.immutable.ImmutableList
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.feature.loyalty.model.PerkUi

/** The active discounts under an icon and title, one row each. */
@Composable
fun CellDiscountDetail(
    @DrawableRes icon: Int,
    title: String,
    discounts: ImmutableList<PerkUi>,
    modifier: Modifier = Modifier,
) {
    Surface(modifier, shape = RoundedCornerShape(Spacing.small), color = TiendaTheme.semanticColors.surface.primary) {
        Column(Modifier.padding(Spacing.medium), verticalArrangement = Arrangement.spacedBy(Spacing.small)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(Spacing.small)) {
                // A null contentDescription keeps the icon out of accessibility; the title beside
                // it is what gets read.
                Icon(painterResource(icon), contentDescription = null)
                Text(title, style = TiendaTheme.typography.title)
            }
            // With an empty list only the header row is drawn; otherwise rows follow the list
            // order.
            discounts.forEach { CellDiscountDetailRow(it) }
        }
    }
}

/**
 * One perk inside the detail card. It takes no modifier, so its placement and spacing come from
 * the parent column.
 */
@Composable
fun CellDiscountDetailRow(discount: PerkUi) {
    Column {
        Text(discount.description, style = TiendaTheme.typography.body)
        Text(discount.conditions, color = TiendaTheme.semanticColors.text.secondary, style = TiendaTheme.typography.caption)
    }
}
