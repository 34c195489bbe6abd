package no.norsatix.tienda.feature.debug.design.feature

import androidx.compose.runtime.Composable
import com.belretec.messenger.support.AccountPreferencesRoute
import no.norsatix.tienda.core.ui.model.UiEvent
import androidx.compose.foundation.lazy.LazyItemScope
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.block.compose.CellLinkedItem
import no.norsatix.tienda.core.ui.model.LinkedListItemUi

/**
 * A row in the debug design list whose navigation target is the route from
 * AccountPreferencesRoute.create. It holds only the image loader and the event callback.
 */
private class AccountPreferencesItem(
    private val imageLoader: ImageLoader,
    private val onEvent: (UiEvent) -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    /**
     * This is composable, so callers must run it inside composition, such as a lazy list item's
     * content.
     */
    @Composable
    override fun invoke(
        itemWithDivider: LazyItemScope,
    ) {
        // The route is always created with showBottomBar true; this row offers no way to open it
        // with the bar hidden. Events go unchanged to onEvent.
        CellLinkedItem(
            item = LinkedListItemUi(
                id = "account_preferences",
                title = "Account preferences",
                navigationAction = Navigation.Direction(
                    direction = AccountPreferencesRoute.create(
                        showBottomBar = true,
                    ),
                ),
            ),
            imageLoader = imageLoader,
            onEvent = onEvent,
        )
    }
}
