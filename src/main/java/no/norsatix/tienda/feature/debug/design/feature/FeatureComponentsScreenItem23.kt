/*
 * Supplies the lazy-list row that opens a campaign page, choosing the campaign id when the row
 * composes. If the call is not skipped, invoke draws one of seven fixed ids and turns it into a
 * CampaignDestination. That destination goes to a CellLinkedItem inside composer.compose, together
 * with the class's image loader and event callback.
 */
package no.norsatix.tienda.feature.debug.design.feature

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.ramcosta.composedestinations.generated.destinations.CampaignDestination
import no.norsatix.tienda.core.ui.model.UiEvent
import com.belretec.messenger.support.compose
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.block.compose.CellLinkedItem
import no.norsatix.tienda.core.ui.model.LinkedListItemUi

internal class FeatureComponentsScreenItem23(
    private val imageLoader: ImageLoader,
    private val onEvent: (UiEvent) -> Unit
) : (LazyItemScope, Composer, Int) -> Unit {
    /**
     * A draw happens on each call that gets past the skip check, so two recompositions can point
     * the same row at different campaigns. A skipped call returns before drawing and keeps the
     * previous target.
     */
    override fun invoke(itemScope: LazyItemScope, composer: Composer, int: Int) {
        // Nothing changed: skip the item when the composer allows it
        if ((int and 0x11) == 16) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }

        // Opens one of a few sample campaigns, picked at random
        val route = CampaignDestination(setOf(13, 524, 137, 642, 106, 306, 697).random().toString())
        // The chosen Int becomes text before it reaches CampaignDestination: picking 524 gives the
        // string "524".
        composer.compose {
            CellLinkedItem(
                item = LinkedListItemUi(
                    id = "campaign_page",
                    title = "Campaign Page",
                    navigation = Navigation.Direction(route)
                ),
                imageLoader = imageLoader,
                onEvent = onEvent,
            )
        }
    }
}
