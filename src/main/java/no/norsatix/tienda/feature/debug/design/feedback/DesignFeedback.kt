/*
 * Adds a Feedback section to a debug design catalogue in a lazy list: a header, then two linked
 * cells. Each cell holds a Navigation.Direction to the CalloutMessage or Tip destination and
 * receives the caller's onEvent. The caller's image loader is shared by the header and both cells.
 */
package no.norsatix.tienda.feature.debug.design.feedback

import androidx.compose.foundation.lazy.LazyListScope
import com.ramcosta.composedestinations.generated.destinations.CalloutMessageDestination
import com.ramcosta.composedestinations.generated.destinations.TipDestination
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.block.compose.CellLinkedItem
import no.norsatix.tienda.core.ui.block.compose.ListHeader
import no.norsatix.tienda.core.ui.model.LinkedListItemUi
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.feature.debug.itemWithDivider

/**
 * This is an extension on LazyListScope, so it is called from inside a lazy list builder. It
 * appends its three entries in the order they are written here.
 */
internal fun LazyListScope.designFeedback(
    onEvent: (UiEvent) -> Unit,
    imageLoader: ImageLoader,
) {
    item {
        ListHeader(
            block = BlockItemUi.ListHeaderUi(
                title = "Feedback",
            ),
            imageLoader = imageLoader
        )
    }
    item {
        CellLinkedItem(
            item = LinkedListItemUi(
                id = "callout_message",
                title = "CalloutMessage",
                navigation = Navigation.Direction(
                    direction = CalloutMessageDestination
                )
            ),
            imageLoader = imageLoader,
            onEvent = onEvent
        )
    }
    // The second cell is added with itemWithDivider, while the header and the first cell use plain
    // item.
    itemWithDivider {
        CellLinkedItem(
            item = LinkedListItemUi(
                id = "tip",
                title = "Tip",
                navigation = Navigation.Direction(
                    direction = TipDestination
                )
            ),
            imageLoader = imageLoader,
            onEvent = onEvent
        )
    }
}
