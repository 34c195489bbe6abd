/*
 * A modal sheet with a heading, a summary and a full-width close button, explaining that an item
 * from a bundle deal can't be removed on its own. The close button and a dismiss request, such as
 * a swipe or a tap outside, both call onDismiss.
 */
package no.norsatix.tienda.feature.orderDetails.removeItems

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.TiendaPrimaryButton
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper

/** Why an item bought in a bundle deal can't be taken out of the order alone. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BundleDealsBottomSheet(resourceHelper: ResourceHelper, onDismiss: () -> Unit) {
    // The sheet does not remove itself. It stays on screen until the caller stops composing it in
    // response to onDismiss.
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = TiendaTheme.semanticColors.surface.elevated) {
        Column(
            modifier = Modifier.padding(horizontal = Spacing.spaceL, vertical = Spacing.spaceXxl),
            verticalArrangement = Arrangement.spacedBy(Spacing.spaceL),
        ) {
            // The heading and the summary are fixed resource strings, so the sheet shows the same
            // text for every item.
            Text(resourceHelper.getString(R.string.open_order_bundle_deal_heading), style = TiendaTheme.typography.heading)
            Text(resourceHelper.getString(R.string.open_order_bundle_deal_summary), style = TiendaTheme.typography.body)
            // Because the button and the dismiss request share onDismiss, the caller has a single
            // place to hide the sheet.
            TiendaPrimaryButton(
                text = resourceHelper.getString(R.string.common_close),
                onClick = onDismiss,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
