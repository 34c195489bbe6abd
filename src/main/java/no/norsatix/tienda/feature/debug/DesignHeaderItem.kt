/*
 * Draws the section header for the design group of the debug list. Its title comes from a string
 * resource, and its divider is turned off.
 */
package no.norsatix.tienda.feature.debug

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.block.compose.ListHeader
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi

internal class DesignHeaderItem(
    private val resourceHelper: ResourceHelper,
    private val imageLoader: ImageLoader,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // No event handler is passed to the header, so this row sends out no events.
        ListHeader(
            BlockItemUi.ListHeaderUi(
                title = resourceHelper.getString(R.string.profile_design),
                showDivider = false,
            ),
            imageLoader = imageLoader,
        )
    }
}
