/*
 * Builds the empty state for a dinner list: a centred column with an icon collage given no
 * suggestions, a heading and a summary, both texts read from string resources through the resource
 * helper.
 */
package no.norsatix.tienda.feature.shoplist.cell

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.belretec.messenger.support.Spacing
import kotlinx.collections.immutable.persistentListOf
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper

/**
 * Shown in place of the products of a dinner list that has none: a collage of random food icons
 * and the empty-dinner text.
 */
@Composable
fun DinnerEmptyCell(
    resourceHelper: ResourceHelper,
    imageLoader: ImageLoader,
    modifier: Modifier = Modifier,
) {
    // The column centres each child horizontally, and TextAlign.Center also centres the wrapped
    // lines inside each text.
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // No suggestions, so the collage picks a random icon set.
        ListImageCollage(
            suggestions = persistentListOf(),
            imageLoader = imageLoader,
        )
        // A medium gap under the collage and a small one between heading and summary keep the two
        // texts together as a group.
        Spacer(modifier = Modifier.height(Spacing.medium))
        Text(
            text = resourceHelper.getString(R.string.dinners_empty_state_no_dinners_heading),
            style = TiendaTheme.typography.title,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(Spacing.small))
        // The summary uses the secondary text colour so it reads as subordinate to the heading.
        Text(
            text = resourceHelper.getString(R.string.dinners_empty_state_no_dinners_summary),
            style = TiendaTheme.typography.body,
            color = TiendaTheme.semanticColors.text.secondary,
            textAlign = TextAlign.Center,
        )
    }
}
