/*
 * Renders a filled card that invites the user to give feedback, made of a heading, a summary line
 * and a secondary button, with all three texts looked up through the given ResourceHelper. The
 * composable keeps no state. A button tap is only forwarded to the caller's
 * onFeedbackButtonClicked callback, so the caller decides which feedback flow opens.
 */
package no.norsatix.tienda.feature.shoplist.cell

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSecondaryButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.CardType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCard
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.cell.compose.CellSpacer

@Composable
fun DinnerFeedbackEntryPoint(
    resourceHelper: ResourceHelper,
    onFeedbackButtonClicked: () -> Unit,
) {
    // The large outer padding spaces the card from neighbouring content, while the medium padding
    // on the inner Column keeps the text away from the card edge.
    KCard(
        modifier = Modifier.padding(Spacing.spacingLarge),
        type = CardType.FILLED
    ) {
        Column(
            modifier = Modifier.padding(Spacing.spacingMedium)
        ) {
            Text(
                text = resourceHelper.getString(R.string.common_feedback_feature_feedback_heading),
                style = TiendaTheme.typography.heading
            )
            CellSpacer(Spacing.spacingSmall)
            Text(
                text = resourceHelper.getString(R.string.common_feedback_feature_feedback_summary),
                style = TiendaTheme.typography.body
            )
            // This gap is wider than the one under the heading, which sets the button apart from
            // the descriptive text above it.
            CellSpacer(Spacing.spacingXLarge)
            TiendaSecondaryButton(
                text = resourceHelper.getString(R.string.common_cta_give_feedback),
                onClick = onFeedbackButtonClicked
            )
        }
    }
}
