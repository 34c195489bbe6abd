package no.norsatix.tienda.feature.debug.design.feature

import no.norsatix.tienda.core.ui.model.UiEvent
import com.belretec.messenger.support.ListItemScope
import com.belretec.messenger.support.SanityDestination
import com.belretec.messenger.support.UiComposer
import com.belretec.messenger.support.UiComposerImpl
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.block.compose.CellLinkedItem
import no.norsatix.tienda.core.ui.model.LinkedListItemUi

/**
 * List row that opens the Sanity destination, passed as is with no arguments.
 */
internal class FeatureComponentsScreenItem22(
    private val imageLoader: ImageLoader,
    private val onEvent: (UiEvent) -> Unit
) : ListItemScope.(UiComposer, Int) -> Unit {
    /**
     * The skip path is considered only when bit 0x10 of int is set and bit 0x01 is clear.
     */
    override fun invoke(itemScope: ListItemScope, composer: UiComposer, int: Int) {
        // Nothing changed: skip the item when the composer allows it
        if ((int and 0x11) == 16) {
            // Throws ClassCastException when the composer is not a UiComposerImpl.
            val composerImpl = composer as UiComposerImpl
            if (composerImpl.skipping) {
                composerImpl.skipToGroupEnd()
                return
            }
        }
        CellLinkedItem(
            item = LinkedListItemUi(
                id = "sanity",
                title = "Sanity",
                navigation = Navigation.Direction(SanityDestination)
            ),
            imageLoader = imageLoader,
            onEvent = onEvent
        )
    }
}
