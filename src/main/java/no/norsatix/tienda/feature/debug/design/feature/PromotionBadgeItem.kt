/*
 * Draws one linked row whose target is PromotionBadgeRoute. Nothing varies between calls. The id,
 * title and route are constants, and the image loader and callback come from the constructor.
 */
package no.norsatix.tienda.feature.debug.design.feature

import androidx.compose.runtime.Composable
import no.norsatix.tienda.core.ui.model.UiEvent
import androidx.compose.foundation.lazy.LazyItemScope
import com.belretec.messenger.support.PromotionBadgeRoute
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.block.compose.CellLinkedItem
import no.norsatix.tienda.core.ui.model.LinkedListItemUi

private class PromotionBadgeItem(
    private val imageLoader: ImageLoader,
    private val onEvent: (UiEvent) -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        itemWithDivider: LazyItemScope,
    ) {
        CellLinkedItem(
            item = LinkedListItemUi(
                id = "promotion_badge",
                title = "Promotion Badge",
                navigationAction = Navigation.Direction(
                    direction = PromotionBadgeRoute,
                ),
            ),
            imageLoader = imageLoader,
            onEvent = onEvent,
        )
    }
}
