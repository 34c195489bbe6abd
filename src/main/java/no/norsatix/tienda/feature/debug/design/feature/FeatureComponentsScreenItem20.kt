/*
 * Supplies one row of a lazy debug list that opens the checkout recommendations screen. The class
 * is itself a function value. The list calls it with an item scope, a composer and a change mask.
 * It then either skips unchanged content or wraps a CellLinkedItem in composer.compose, passing
 * along the image loader and event callback it holds.
 */
package no.norsatix.tienda.feature.debug.design.feature

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.ramcosta.composedestinations.generated.destinations.CheckoutRecommendationDestination
import no.norsatix.tienda.core.ui.model.UiEvent
import com.belretec.messenger.support.compose
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.block.compose.CellLinkedItem
import no.norsatix.tienda.core.ui.model.LinkedListItemUi

internal class FeatureComponentsScreenItem20(
    private val imageLoader: ImageLoader,
    private val onEvent: (UiEvent) -> Unit
) : (LazyItemScope, Composer, Int) -> Unit {
    /**
     * The mask test keeps only the 0x11 bits. For int = 48, 48 and 0x11 is 16, so the skip path is
     * tried. For int = 49 the result is 17, so the cell is always composed.
     */
    override fun invoke(itemScope: LazyItemScope, composer: Composer, int: Int) {
        // Nothing changed: skip the item when the composer allows it
        if ((int and 0x11) == 16) {
            if (composer.skipping) {
                // Skipping to the group end before returning keeps this item's earlier output in
                // place instead of leaving the group half-read.
                composer.skipToGroupEnd()
                return
            }
        }
        composer.compose {
            CellLinkedItem(
                item = LinkedListItemUi(
                    id = "checkout_recommendation",
                    title = "Checkout recommendations screen",
                    navigation = Navigation.Direction(CheckoutRecommendationDestination)
                ),
                imageLoader = imageLoader,
                onEvent = onEvent,
            )
        }
    }
}
