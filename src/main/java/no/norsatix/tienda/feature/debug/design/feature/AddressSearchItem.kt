package no.norsatix.tienda.feature.debug.design.feature

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.generated.destinations.AddressSearchDestination
import no.norsatix.tienda.core.ui.model.UiEvent
import androidx.compose.foundation.lazy.LazyItemScope
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.block.compose.CellLinkedItem
import no.norsatix.tienda.core.ui.model.LinkedListItemUi

/**
 * A row in the debug design list that opens the address search. It keeps no state beyond its two constructor values.
 */
internal class AddressSearchItem(
    private val imageLoader: ImageLoader,
    private val onEvent: (UiEvent) -> Unit,
) {
    /**
     * This is composable, so callers must invoke it from composition, such as a lazy list item's
     * content.
     */
    @Composable
    operator fun invoke(
        itemWithDivider: LazyItemScope,
    ) {
        // The row's showSkipButton flag is not an argument of the address search's destination.
        // Events go unchanged to onEvent.
        CellLinkedItem(
            item = LinkedListItemUi(
                id = "address_search",
                title = "Address Search",
                navigation = Navigation.Direction(
                    direction = AddressSearchDestination,
                ),
            ),
            imageLoader = imageLoader,
            onEvent = onEvent,
        )
    }
}
