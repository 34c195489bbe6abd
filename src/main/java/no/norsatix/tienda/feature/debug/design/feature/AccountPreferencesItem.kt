package no.norsatix.tienda.feature.debug.design.feature

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.generated.destinations.AccountPreferencesDestination
import no.norsatix.tienda.core.ui.model.UiEvent
import androidx.compose.foundation.lazy.LazyItemScope
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.block.compose.CellLinkedItem
import no.norsatix.tienda.core.ui.model.LinkedListItemUi

/**
 * A row in the debug design list that opens the account preferences. It holds only the image loader and the event callback.
 */
internal class AccountPreferencesItem(
    private val imageLoader: ImageLoader,
    private val onEvent: (UiEvent) -> Unit,
) {
    /**
     * This is composable, so callers must run it inside composition, such as a lazy list item's
     * content.
     */
    @Composable
    operator fun invoke(
        itemWithDivider: LazyItemScope,
    ) {
        // The row's showBottomBar flag is not an argument of the preferences' destination.
        // Events go unchanged to onEvent.
        CellLinkedItem(
            item = LinkedListItemUi(
                id = "account_preferences",
                title = "Account preferences",
                navigation = Navigation.Direction(
                    direction = AccountPreferencesDestination,
                ),
            ),
            imageLoader = imageLoader,
            onEvent = onEvent,
        )
    }
}
