/*
 * Shows the feature-flag settings entry in the debug list. Its navigation points at a destination
 * generated by the compose-destinations library, and taps go to the caller's onEvent untouched.
 */
package no.norsatix.tienda.feature.debug

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.generated.destinations.FeatureFlagSettingDestination
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.NativeNavigationPath
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.block.compose.CellLinkedItem
import no.norsatix.tienda.core.ui.model.LinkedListItemUi

internal class FeatureFlagItem(
    private val resourceHelper: ResourceHelper,
    private val imageLoader: ImageLoader,
    private val onEvent: (UiEvent) -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        CellLinkedItem(
            item = LinkedListItemUi(
                id = NativeNavigationPath.FEATURE_FLAG.id,
                title = resourceHelper.getString(R.string.profile_feature_flag),
                navigation = Navigation.Direction(FeatureFlagSettingDestination),
            ),
            imageLoader = imageLoader,
            onEvent = onEvent,
        )
    }
}
