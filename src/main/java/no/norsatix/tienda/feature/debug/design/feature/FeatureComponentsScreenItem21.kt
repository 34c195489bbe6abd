/*
 * Supplies the lazy-list row that opens the last order screen, typed as a function with a
 * LazyItemScope receiver. Once the skip check passes, it calls CellLinkedItem directly rather than
 * inside composer.compose. It forwards the image loader and event callback it was built with.
 */
package no.norsatix.tienda.feature.debug.design.feature

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import no.norsatix.tienda.core.ui.model.UiEvent
import com.belretec.messenger.support.LastOrderDestination
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.block.compose.CellLinkedItem
import no.norsatix.tienda.core.ui.model.LinkedListItemUi

internal class FeatureComponentsScreenItem21(
    private val imageLoader: ImageLoader,
    private val onEvent: (UiEvent) -> Unit
) : LazyItemScope.(Composer, Int) -> Unit {
    /**
     * LazyItemScope.(Composer, Int) -> Unit is the same function type as (LazyItemScope, Composer,
     * Int) -> Unit. That is why this three-parameter invoke overrides it, with itemScope taking
     * the receiver's place.
     */
    override fun invoke(itemScope: LazyItemScope, composer: Composer, int: Int) {
        // Nothing changed: skip the item when the composer allows it
        if ((int and 0x11) == 16) {
            // Both tests must hold to skip. A mask of 16 while the composer is not skipping still
            // composes the cell.
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        CellLinkedItem(
            item = LinkedListItemUi(
                id = "last_order",
                title = "Last order screen",
                navigation = Navigation.Direction(LastOrderDestination)
            ),
            imageLoader = imageLoader,
            onEvent = onEvent
        )
    }
}
