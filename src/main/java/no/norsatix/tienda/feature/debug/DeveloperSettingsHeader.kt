/*
 * Renders a fixed "Developer settings" list header with no divider, forwarding the injected image
 * loader to the shared header composable.
 */
package no.norsatix.tienda.feature.debug

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.block.compose.ListHeader
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi

internal class DeveloperSettingsHeader(
    private val imageLoader: ImageLoader
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The title and divider flag never vary, so each call draws an identical header.
        ListHeader(
            BlockItemUi.ListHeaderUi(
                title = "Developer settings",
                showDivider = false,
            ),
            imageLoader = imageLoader,
        )
    }
}
