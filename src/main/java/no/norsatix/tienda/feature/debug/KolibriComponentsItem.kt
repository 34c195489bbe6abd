/*
 * Adds a row to the debug list for the design components screen. It points at a generated
 * navigation destination and forwards taps to the caller unchanged.
 */
package no.norsatix.tienda.feature.debug

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.generated.destinations.DesignDestination
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.app.navigation.NativeNavigationPath
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.block.compose.CellLinkedItem
import no.norsatix.tienda.core.ui.model.LinkedListItemUi

internal class KolibriComponentsItem(
    private val imageLoader: ImageLoader,
    private val onEvent: (UiEvent) -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        CellLinkedItem(
            item = LinkedListItemUi(
                id = NativeNavigationPath.DESIGN.id,
                title = "Kolibri components",
                navigation = Navigation.Direction(DesignDestination),
            ),
            imageLoader = imageLoader,
            onEvent = onEvent,
        )
    }
}
