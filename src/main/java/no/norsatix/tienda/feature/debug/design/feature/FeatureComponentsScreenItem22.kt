/*
 * Supplies the lazy-list row labelled "Sanity", which navigates to SanityDestination. Like the
 * last-order row, it uses the receiver function type and calls CellLinkedItem with no compose
 * wrapper. The item gets a fixed id and title, plus the image loader and event callback held by
 * the class.
 */
package no.norsatix.tienda.feature.debug.design.feature

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import no.norsatix.tienda.core.ui.model.UiEvent
import com.belretec.messenger.support.SanityDestination
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.block.compose.CellLinkedItem
import no.norsatix.tienda.core.ui.model.LinkedListItemUi

internal class FeatureComponentsScreenItem22(
    private val imageLoader: ImageLoader,
    private val onEvent: (UiEvent) -> Unit
) : LazyItemScope.(Composer, Int) -> Unit {
    /**
     * Only bits 0 and 4 of int matter. int = 16 gives 16 and may skip, while int = 1 gives 1 and
     * always draws the row.
     */
    override fun invoke(itemScope: LazyItemScope, composer: Composer, int: Int) {
        // Nothing changed: skip the item when the composer allows it
        if ((int and 0x11) == 16) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                // Returning right after skipToGroupEnd matters, because falling through would emit
                // the cell a second time inside a group already skipped.
                return
            }
        }
        CellLinkedItem(
            item = LinkedListItemUi(
                id = "sanity",
                title = "Sanity",
                navigation = Navigation.Direction(SanityDestination)
            ),
            imageLoader = imageLoader,
            onEvent = onEvent
        )
    }
}
