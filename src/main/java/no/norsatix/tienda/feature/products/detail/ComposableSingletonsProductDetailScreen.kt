/*
 * Holds two composable lambdas stored as top-level values, so each use shares one instance instead
 * of creating a new lambda per call. One draws a share icon with an empty content description, and
 * the other draws a load-more row for a lazy list's item scope.
 */
package no.norsatix.tienda.feature.products.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.ui.cell.compose.CellLoadMore
import se.mathem.mathem.R

// Share icon tinted with the theme's icon colour.
internal val shareIcon: @Composable () -> Unit =
    {
        Icon(ImageVector.vectorResource(R.drawable.ic_share_rounded_filled), "", tint = TiendaTheme.semanticColors.icon.tint)
    }

// List item showing the load-more cell centred across the full width.
internal val loadMoreItem: @Composable LazyItemScope.() -> Unit =
    {
        Box(
            Modifier.fillMaxWidth(),
        ) {
            // align comes from the Box scope, and since the Box spans the full width, the cell is
            // centred horizontally.
            CellLoadMore(Modifier.align(Alignment.Center))
        }
    }
