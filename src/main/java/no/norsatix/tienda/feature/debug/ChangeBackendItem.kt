/*
 * Draws one row in the debug list that shows the current backend endpoint and carries a navigation
 * target. Taps go out through the caller's onEvent without being changed here.
 */
package no.norsatix.tienda.feature.debug

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.belretec.messenger.support.uI
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.NativeNavigationPath
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.block.compose.CellLinkedItem
import no.norsatix.tienda.core.ui.model.LinkedListItemUi

internal class ChangeBackendItem(
    private val resourceHelper: ResourceHelper,
    private val endpoint: String,
    private val imageLoader: ImageLoader,
    private val onEvent: (UiEvent) -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        CellLinkedItem(
            item = LinkedListItemUi(
                id = NativeNavigationPath.CHANGE_BACKEND.id,
                title = resourceHelper.getString(R.string.profile_change_backend),
                preHeader = endpoint,
                navigation = Navigation.Direction(uI),
            ),
            imageLoader = imageLoader,
            onEvent = onEvent,
        )
    }
}
