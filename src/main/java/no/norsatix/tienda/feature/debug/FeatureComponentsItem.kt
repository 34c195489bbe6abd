/*
 * Adds a row to the debug list, titled Feature components, that carries a navigation target and
 * passes taps to the caller unchanged.
 */
package no.norsatix.tienda.feature.debug

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.belretec.messenger.support.Wn0
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.block.compose.CellLinkedItem
import no.norsatix.tienda.core.ui.model.LinkedListItemUi

internal class FeatureComponentsItem(
    private val imageLoader: ImageLoader,
    private val onEvent: (UiEvent) -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        CellLinkedItem(
            item = LinkedListItemUi(
                id = "feature",
                title = "Feature components",
                navigation = Navigation.Direction(Wn0),
            ),
            imageLoader = imageLoader,
            onEvent = onEvent,
        )
    }
}
