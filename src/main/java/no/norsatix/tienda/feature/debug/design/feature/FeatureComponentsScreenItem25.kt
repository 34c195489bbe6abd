/*
 * Supplies the lazy-list row that opens the in-app review screen via InAppReviewDestination. The
 * class stores an image loader and an event callback. Its invoke either skips, when the mask and
 * composer allow it, or emits a CellLinkedItem inside composer.compose. That item carries a fixed
 * id, a title and the navigation target.
 */
package no.norsatix.tienda.feature.debug.design.feature

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import no.norsatix.tienda.core.ui.model.UiEvent
import com.ramcosta.composedestinations.generated.destinations.InAppReviewDestination
import com.belretec.messenger.support.compose
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.block.compose.CellLinkedItem
import no.norsatix.tienda.core.ui.model.LinkedListItemUi

internal class FeatureComponentsScreenItem25(
    private val imageLoader: ImageLoader,
    private val onEvent: (UiEvent) -> Unit
) : (LazyItemScope, Composer, Int) -> Unit {
    /**
     * Worked mask example: int = 16 gives 16 and the skipping flag decides, while int = 17 gives
     * 17 and the cell is composed whatever the flag says.
     */
    override fun invoke(itemScope: LazyItemScope, composer: Composer, int: Int) {
        // Nothing changed: skip the item when the composer allows it
        if ((int and 0x11) == 16) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        composer.compose {
            // The LinkedListItemUi is built anew on every composing call, and its id and title
            // share one string.
            CellLinkedItem(
                item = LinkedListItemUi(
                    id = "In-App Review",
                    title = "In-App Review",
                    navigation = Navigation.Direction(InAppReviewDestination)
                ),
                imageLoader = imageLoader,
                onEvent = onEvent,
            )
        }
    }
}
