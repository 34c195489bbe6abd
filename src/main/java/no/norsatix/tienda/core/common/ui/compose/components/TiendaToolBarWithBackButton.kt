/*
 * Draws a full-width top bar on a Surface: an optional back icon, a single-line title that takes
 * the remaining width, and the caller's actions at the end. The title is hidden by alpha while
 * still taking its space, so toggling titleVisible, for example from isTitleVisible on a scrolling
 * list, never shifts the actions. Passing iconRes as null drops the icon button and puts a spacer
 * in its place.
 */
package no.norsatix.tienda.core.common.ui.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

/**
 * The top bar: a navigation icon that calls onBackPressed (none when iconRes is null), the title
 * (kept in place but hidden while titleVisible is false) and the actions at the end.
 */
@Composable
fun TiendaToolBarWithBackButton(
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
    title: String = "",
    titleVisible: Boolean = true,
    backgroundColor: Color = TiendaTheme.semanticColors.surface.primary,
    @DrawableRes iconRes: Int? = se.mathem.mathem.R.drawable.ic_arrow_back_rounded_outline,
    elevation: Dp = TiendaDimensions.defaultElevation,
    horizontalPadding: Dp = 0.dp,
    actionContent: @Composable RowScope.() -> Unit = {},
) {
    // elevation is drawn as a shadow under the bar; passing 0.dp gives a flat bar.
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = backgroundColor,
        shadowElevation = elevation,
    ) {
        // The row height is fixed to searchBarHeight, so the bar is the same height with or
        // without an icon.
        Row(
            modifier = Modifier
                .height(TiendaDimensions.searchBarHeight)
                .padding(horizontal = horizontalPadding),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (iconRes != null) {
                // The whole icon button is the tap target, and onBackPressed runs for any icon
                // given, not only the default arrow.
                IconButton(onClick = onBackPressed) {
                    // The icon is always described with the common back string, whatever drawable
                    // iconRes points to.
                    Icon(
                        painter = painterResource(iconRes),
                        contentDescription = stringResource(R.string.common_back),
                        tint = TiendaTheme.semanticColors.icon.primary,
                    )
                }
            } else {
                // Keeps the title spaceL away from the edge when there is no icon.
                Spacer(Modifier.width(Spacing.spaceL))
            }
            // weight(1f) gives the title all the space left after the icon and the actions, which
            // pushes the actions to the end; alpha 0 hides the title without removing it from the
            // layout.
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f)
                    .alpha(if (titleVisible) 1f else 0f),
                style = TiendaTheme.typography.title,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // Actions run in the same RowScope, so callers can use Row modifiers such as weight.
            actionContent()
        }
    }
}
