/*
 * Renders a fixed "App data" list header with no divider, passing the injected image loader
 * through to the shared header composable.
 */
package no.norsatix.tienda.feature.debug

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.block.compose.ListHeader
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi

internal class AppDataHeader(
    private val imageLoader: ImageLoader
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The title and divider flag are both fixed, so every call draws the same header.
        ListHeader(
            BlockItemUi.ListHeaderUi(
                title = "App data",
                showDivider = false,
            ),
            imageLoader = imageLoader,
        )
    }
}
