/*
 * Recipe tile catalogue for the debug design screens. It builds a toolbar list screen with preview
 * helpers, and its list content shows one full-width tile for each preview value. After those
 * comes a row of two bordered tiles for the first value whose liked state is null.
 */
package no.norsatix.tienda.feature.debug.design.tiles

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.belretec.messenger.support.DestinationsNavigator
import com.belretec.messenger.support.Dimensions

import no.norsatix.tienda.core.common.ui.compose.components.kolibri.CardType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KRecipeTile
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.RecipeTilePreviewParameter
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.previewImageLoader
import no.norsatix.tienda.core.common.ui.extensions.previewResourceHelper
import no.norsatix.tienda.feature.base.ComposeToolbarListBase

/**
 * The title lambda returns a fixed string, and the list content comes from populateRecipeItems.
 */
@Composable
fun RecipeTileScreen(destinationsNavigator: DestinationsNavigator) {
    // Only background.primary is read from the semantic colors, for the list background.
    val colors = TiendaTheme.semanticColors
    ComposeToolbarListBase(
        title = { "RecipeTile" },
        content = populateRecipeItems(),
        destinationsNavigator = destinationsNavigator,
        resourceHelper = previewResourceHelper(),
        backgroundColor = colors.background.primary
    )
}

/**
 * The returned lambda runs with the list's LazyListScope as receiver, so entries are added only
 * when the list invokes it. Each run creates a new RecipeTilePreviewParameter.
 */
private fun populateRecipeItems(): LazyListScope.() -> Unit = {
    val previewItems = RecipeTilePreviewParameter().values.toList()
    items(previewItems) {
        // The click is a no-op.
        KRecipeTile(
            item = it,
            onClick = {},
            modifier = Modifier.padding(16.dp),
            imageLoader = previewImageLoader(),
            resourceHelper = previewResourceHelper()
        )
    }
    // Side-by-side tiles for the first preview item without a liked state
    RecipeTilePreviewParameter().values.firstOrNull { it.isLikedByUser == null }?.let {
        // If every value has a non-null isLikedByUser, this row entry is never added.
        item {
            // Weight 1f on both children splits the row width equally.
            Row(modifier = Modifier) {
                KRecipeTile(
                    item = it,
                    onClick = {},
                    modifier = Modifier.weight(1f).padding(Dimensions.tilePadding),
                    cardType = CardType.FILL_WITH_BORDER,
                    imageLoader = previewImageLoader(),
                    resourceHelper = previewResourceHelper()
                )
                // This tile is identical to the first, so the row shows the same item twice.
                KRecipeTile(
                    item = it,
                    onClick = {},
                    modifier = Modifier.weight(1f).padding(Dimensions.tilePadding),
                    cardType = CardType.FILL_WITH_BORDER,
                    imageLoader = previewImageLoader(),
                    resourceHelper = previewResourceHelper()
                )
            }
        }
    }
}
