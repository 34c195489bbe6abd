/*
 * Provides three list items for a section-header demo, each building a StickyHeader model,
 * fetching an image loader for the current context and passing both to KSectionHeader with a
 * remembered no-op click handler, then adding contentPadding of space below. The first item uses a
 * plain product group, while the other two use a cart group with a vector icon. Those two differ
 * only in subtitle text and highlighting.
 */
package no.norsatix.tienda.feature.debug.design.datadisplay

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.belretec.messenger.support.Spacing
import com.belretec.messenger.support.ImageLoaderProvider
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KSectionHeader
import no.norsatix.tienda.core.ui.model.ImageUi
import no.norsatix.tienda.core.ui.model.blocks.BlockImageUi
import no.norsatix.tienda.core.ui.model.product.StickyHeader
import se.mathem.mathem.R

internal object ComposableSingletonsSectionHeaderScreen {

    /**
     * The loader is looked up from LocalContext on each composition of this item rather than
     * stored in the object.
     */
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        val productGroup = StickyHeader.ProductGroup("Header")
        val imageLoader = ImageLoaderProvider.get(LocalContext.current)
        KSectionHeader(productGroup, imageLoader = imageLoader, onClick = remember { {} })
        Spacer(Modifier.height(Spacing.contentPadding))
    }

    /**
     * isSubtitleHighlighted is left at its default here, while the next item sets it to true with
     * subtitle 160.
     */
    val lambda2: @Composable LazyItemScope.() -> Unit = {
        val hasImage = BlockImageUi.HasImage(ImageUi.VectorResource(R.drawable.ic_notifications_active_rounded_outline))
        val cartGroup = StickyHeader.CartGroup("Header", image = hasImage, subtitle = "169 NOK")
        val imageLoader = ImageLoaderProvider.get(LocalContext.current)
        KSectionHeader(cartGroup, imageLoader = imageLoader, onClick = remember { {} })
        Spacer(Modifier.height(Spacing.contentPadding))
    }

    val lambda3: @Composable LazyItemScope.() -> Unit = {
        val hasImage = BlockImageUi.HasImage(ImageUi.VectorResource(R.drawable.ic_notifications_active_rounded_outline))
        val cartGroup = StickyHeader.CartGroup("Header", image = hasImage, subtitle = "160", isSubtitleHighlighted = true)
        val imageLoader = ImageLoaderProvider.get(LocalContext.current)
        KSectionHeader(cartGroup, imageLoader = imageLoader, onClick = remember { {} })
        Spacer(Modifier.height(Spacing.contentPadding))
    }
}
