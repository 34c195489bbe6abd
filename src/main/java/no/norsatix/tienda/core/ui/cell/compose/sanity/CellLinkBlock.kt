/*
 * Emits one full-width grid item per link, so a long list of links is laid out lazily, row by row.
 * Each item is a tappable row followed by a divider. A tap turns the link's url into a UI event
 * through sanityLinkEvent and hands it to onEvent.
 */
package no.norsatix.tienda.core.ui.cell.compose.sanity

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KDivider
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.clickableRipple
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.sanity.CtaLinkUi
import no.norsatix.tienda.core.ui.model.sanity.LinkBlockUi

/**
 * A link block: one row across the grid per link, with its name and a forward arrow, that follows
 * the link on tap.
 */
fun LazyGridScope.cellLinkBlock(
    item: LinkBlockUi,
    onEvent: (UiEvent) -> Unit,
) {
    // A null list adds no items. Rows follow the list order, and since no key is given, items are
    // identified by their position.
    item.linkedCtas?.forEach { cta ->
        item(span = { GridItemSpan(maxLineSpan) }) {
            SanityLinkRow(cta, onEvent)
        }
    }
}

@Composable
private fun SanityLinkRow(
    cta: CtaLinkUi,
    onEvent: (UiEvent) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableRipple { onEvent(sanityLinkEvent(cta.url)) }
            .padding(horizontal = getHorizontalPadding(), vertical = Spacing.spaceL),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the name all the width left after the arrow. This keeps the arrow at
        // the end, and a long name wraps instead of pushing the arrow out.
        Text(
            text = cta.name,
            modifier = Modifier.weight(1f),
            style = TiendaTheme.typography.body,
            color = TiendaTheme.semanticColors.text.primary,
        )
        Icon(
            painter = painterResource(se.mathem.mathem.R.drawable.ic_arrow_forward_rounded_filled),
            contentDescription = null,
            tint = TiendaTheme.semanticColors.icon.primary,
        )
    }
    // The divider is a sibling after the row in the same grid item. It has its own inset and lies
    // outside the tap area.
    KDivider(modifier = Modifier.padding(horizontal = getHorizontalPadding()))
}
