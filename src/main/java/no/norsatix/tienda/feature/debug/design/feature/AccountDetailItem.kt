package no.norsatix.tienda.feature.debug.design.feature

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.generated.destinations.AccountDetailDestination
import no.norsatix.tienda.core.ui.model.UiEvent
import androidx.compose.foundation.lazy.LazyItemScope
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.block.compose.CellLinkedItem
import no.norsatix.tienda.core.ui.model.LinkedListItemUi

/**
 * A row in the debug design list that opens the account details. It keeps no state beyond its two constructor values.
 */
internal class AccountDetailItem(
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
        // The row's openedFromAccountBookmarks flag is not an argument of the account details'
        // destination, so they open as the profile opens them. Events pass unchanged to onEvent.
        CellLinkedItem(
            item = LinkedListItemUi(
                id = "account_detail",
                title = "Account detail",
                navigation = Navigation.Direction(
                    direction = AccountDetailDestination(),
                ),
            ),
            imageLoader = imageLoader,
            onEvent = onEvent,
        )
    }
}
