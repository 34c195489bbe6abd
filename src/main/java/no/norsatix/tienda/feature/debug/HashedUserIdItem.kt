/*
 * Shows the hashed user ID as a row in the debug list and turns any tap into a copy request.
 */
package no.norsatix.tienda.feature.debug

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.block.compose.CellLinkedItem
import no.norsatix.tienda.core.ui.model.LinkedListItemUi

internal class HashedUserIdItem(
    private val hashedUserId: String,
    private val imageLoader: ImageLoader,
    private val onEvent: (UiEvent) -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        CellLinkedItem(
            item = LinkedListItemUi(
                id = "hashed_user_id",
                title = "Hashed user ID",
                preHeader = hashedUserId,
                navigation = Navigation.Unknown(),
            ),
            imageLoader = imageLoader,
            onEvent = { onEvent(CopyHashedUserId(hashedUserId)) },
        )
    }
}
