/*
 * Supplies the lazy-list row that opens the push notification permission screen. The class holds
 * an image loader and event callback. Its invoke skips when the change mask and the composer both
 * allow it. Otherwise it emits a CellLinkedItem inside composer.compose, whose navigation is a
 * NotificationsPermissionDestination built with true.
 */
package no.norsatix.tienda.feature.debug.design.feature

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import no.norsatix.tienda.core.ui.model.UiEvent
import com.ramcosta.composedestinations.generated.destinations.NotificationsPermissionDestination
import com.belretec.messenger.support.compose
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.block.compose.CellLinkedItem
import no.norsatix.tienda.core.ui.model.LinkedListItemUi

internal class FeatureComponentsScreenItem4(
    private val imageLoader: ImageLoader,
    private val onEvent: (UiEvent) -> Unit
) : (LazyItemScope, Composer, Int) -> Unit {
    /**
     * Only the 0x11 bits of int are read. 16 passes the first test, while 0 and 17 both fail it
     * and lead straight to composing.
     */
    override fun invoke(itemScope: LazyItemScope, composer: Composer, int: Int) {
        // Nothing changed: skip the item when the composer allows it
        if ((int and 0x11) == 16) {
            if (composer.skipping) {
                // Without this return after skipToGroupEnd, the row would be emitted into a group
                // the composer has already skipped.
                composer.skipToGroupEnd()
                return
            }
        }
        composer.compose {
            // The destination, with its true argument, is built again on each composing call
            // rather than stored in a field.
            CellLinkedItem(
                item = LinkedListItemUi(
                    id = "notifications_permission",
                    title = "Push Notifications Permission",
                    navigation = Navigation.Direction(
                        NotificationsPermissionDestination(true)
                    )
                ),
                imageLoader = imageLoader,
                onEvent = onEvent,
            )
        }
    }
}
