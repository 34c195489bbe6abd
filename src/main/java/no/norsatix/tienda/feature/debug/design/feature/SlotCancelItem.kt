/*
 * Draws one linked row whose target is CancelSlotReservationDestination. Its operator invoke
 * builds the item from fixed values and hands it, with the stored image loader and callback, to
 * CellLinkedItem. The row is internal, so it is visible across the module.
 */
package no.norsatix.tienda.feature.debug.design.feature

import androidx.compose.runtime.Composable
import no.norsatix.tienda.core.ui.model.UiEvent
import androidx.compose.foundation.lazy.LazyItemScope
import com.ramcosta.composedestinations.generated.destinations.CancelSlotReservationDestination
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.block.compose.CellLinkedItem
import no.norsatix.tienda.core.ui.model.LinkedListItemUi

/**
 * A row in the debug design list whose navigation target is CancelSlotReservationDestination. Its only state is the
 * image loader and the event callback.
 */
internal class SlotCancelItem(
    private val imageLoader: ImageLoader,
    private val onEvent: (UiEvent) -> Unit,
) {
    /**
     * The operator modifier lets a caller write item(scope) even though this class declares no
     * function supertype.
     */
    @Composable
    operator fun invoke(
        itemWithDivider: LazyItemScope,
    ) {
        // The destination is passed as a value, without a call. The id "slot_cancel" and the title
        // are constants, so every render produces the same item.
        CellLinkedItem(
            item = LinkedListItemUi(
                id = "slot_cancel",
                title = "Slot Cancel Reservation Modal",
                navigation = Navigation.Direction(
                    direction = CancelSlotReservationDestination,
                ),
            ),
            imageLoader = imageLoader,
            onEvent = onEvent,
        )
    }
}
