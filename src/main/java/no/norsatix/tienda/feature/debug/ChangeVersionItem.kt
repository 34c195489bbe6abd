/*
 * Shows the app version as a row in the debug list and hands every tap event straight to the
 * caller. Its title is a hard-coded literal rather than a string resource, so it stays the same in
 * every locale.
 */
package no.norsatix.tienda.feature.debug

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.belretec.messenger.support.NI
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.app.navigation.NativeNavigationPath
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.block.compose.CellLinkedItem
import no.norsatix.tienda.core.ui.model.LinkedListItemUi

internal class ChangeVersionItem(
    private val appVersion: String,
    private val imageLoader: ImageLoader,
    private val onEvent: (UiEvent) -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        CellLinkedItem(
            item = LinkedListItemUi(
                id = NativeNavigationPath.CHANGE_VERSION.id,
                title = "Change app version",
                preHeader = appVersion,
                navigation = Navigation.Direction(NI),
            ),
            imageLoader = imageLoader,
            onEvent = onEvent,
        )
    }
}
