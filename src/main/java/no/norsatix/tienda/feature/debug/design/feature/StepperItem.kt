/*
 * Draws one linked row whose target is StepperRoute. Its invoke builds a constant LinkedListItemUi
 * and passes it, with the image loader and event callback held from construction, to
 * CellLinkedItem.
 */
package no.norsatix.tienda.feature.debug.design.feature

import androidx.compose.runtime.Composable
import no.norsatix.tienda.core.ui.model.UiEvent
import androidx.compose.foundation.lazy.LazyItemScope
import com.belretec.messenger.support.StepperRoute
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.block.compose.CellLinkedItem
import no.norsatix.tienda.core.ui.model.LinkedListItemUi

private class StepperItem(
    private val imageLoader: ImageLoader,
    private val onEvent: (UiEvent) -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        itemWithDivider: LazyItemScope,
    ) {
        // Every call produces the same item, with the id "stepper", the title "Stepper" and a
        // direction to StepperRoute. Only the image loader and callback come from the instance.
        CellLinkedItem(
            item = LinkedListItemUi(
                id = "stepper",
                title = "Stepper",
                navigation = Navigation.Direction(
                    direction = StepperRoute,
                ),
            ),
            imageLoader = imageLoader,
            onEvent = onEvent,
        )
    }
}
