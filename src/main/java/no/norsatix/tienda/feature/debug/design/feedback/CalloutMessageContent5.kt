/*
 * Renders the spotlight variant, the only sample in the list whose description is an English
 * sentence rather than the shared Norwegian text. AlertType.Spotlight() takes no arguments, so no
 * action button is supplied.
 */
package no.norsatix.tienda.feature.debug.design.feedback

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCallOut
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.alert.AlertItem
import no.norsatix.tienda.core.ui.model.alert.AlertType

internal class CalloutMessageContent5(private val resourceHelper: ResourceHelper) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // isCompact is false in every sample, so this flag does not vary across the list.
        KCallOut(
            item = AlertItem(
                title = "Callout heading",
                description = "You can still add items to your order until 23:59.",
                alertType = AlertType.Spotlight(),
                isCompact = false,
            ),
            onCloseButtonClicked = { },
            resourceHelper = resourceHelper,
            modifier = Modifier.padding(Spacing.contentPadding),
        )
    }
}
