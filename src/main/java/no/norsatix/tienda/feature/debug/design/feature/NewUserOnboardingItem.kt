/*
 * Draws one linked row whose target is the route that NewUserOnboardingRoute.create returns. Its
 * invoke assembles the item from fixed values and passes it, with the stored image loader and
 * event callback, to CellLinkedItem.
 */
package no.norsatix.tienda.feature.debug.design.feature

import androidx.compose.runtime.Composable
import no.norsatix.tienda.core.ui.model.UiEvent
import androidx.compose.foundation.lazy.LazyItemScope
import com.belretec.messenger.support.NewUserOnboardingRoute
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.block.compose.CellLinkedItem
import no.norsatix.tienda.core.ui.model.LinkedListItemUi

private class NewUserOnboardingItem(
    private val imageLoader: ImageLoader,
    private val onEvent: (UiEvent) -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        itemWithDivider: LazyItemScope,
    ) {
        // The route is built again on every run of invoke, each time with redirect set to true.
        // The id "new_user_onboarding" and the title are fixed literals, so every instance yields
        // an equal item.
        CellLinkedItem(
            item = LinkedListItemUi(
                id = "new_user_onboarding",
                title = "New User Onboarding Card",
                navigationAction = Navigation.Direction(
                    direction = NewUserOnboardingRoute
                        .create(redirect = true),
                ),
            ),
            imageLoader = imageLoader,
            onEvent = onEvent,
        )
    }
}
