package no.norsatix.tienda.feature.debug.design.feature

import androidx.compose.runtime.Composable
import com.belretec.messenger.support.AccountDetailRoute
import no.norsatix.tienda.core.ui.model.UiEvent
import androidx.compose.foundation.lazy.LazyItemScope
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.block.compose.CellLinkedItem
import no.norsatix.tienda.core.ui.model.LinkedListItemUi

/**
 * A row in the debug design list whose navigation target is the route from
 * AccountDetailRoute.create. It keeps no state beyond its two constructor values.
 */
private class AccountDetailItem(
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
        // The route is always created with openedFromAccountBookmarks true, so this row never
        // opens it with that flag false. Events pass unchanged to onEvent.
        CellLinkedItem(
            item = LinkedListItemUi(
                id = "account_detail",
                title = "Account detail",
                navigationAction = Navigation.Direction(
                    direction = AccountDetailRoute.create(
                        openedFromAccountBookmarks = true,
                    ),
                ),
            ),
            imageLoader = imageLoader,
            onEvent = onEvent,
        )
    }
}
