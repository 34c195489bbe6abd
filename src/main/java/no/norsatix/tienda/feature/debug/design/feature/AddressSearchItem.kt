package no.norsatix.tienda.feature.debug.design.feature

import androidx.compose.runtime.Composable
import com.belretec.messenger.support.AddressSearchRoute
import no.norsatix.tienda.core.ui.model.UiEvent
import androidx.compose.foundation.lazy.LazyItemScope
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.block.compose.CellLinkedItem
import no.norsatix.tienda.core.ui.model.LinkedListItemUi

/**
 * A row in the debug design list whose navigation target is the route from
 * AddressSearchRoute.create. It keeps no state beyond its two constructor values.
 */
private class AddressSearchItem(
    private val imageLoader: ImageLoader,
    private val onEvent: (UiEvent) -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    /**
     * This is composable, so callers must invoke it from composition, such as a lazy list item's
     * content.
     */
    @Composable
    override fun invoke(
        itemWithDivider: LazyItemScope,
    ) {
        // The skip button flag is always true, so this row never opens the screen without it.
        // Events go unchanged to onEvent.
        CellLinkedItem(
            item = LinkedListItemUi(
                id = "address_search",
                title = "Address Search",
                navigationAction = Navigation.Direction(
                    direction = AddressSearchRoute.create(
                        showSkipButton = true,
                    ),
                ),
            ),
            imageLoader = imageLoader,
            onEvent = onEvent,
        )
    }
}
